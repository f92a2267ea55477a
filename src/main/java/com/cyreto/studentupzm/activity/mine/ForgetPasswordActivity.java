/*
 * Resets a password in two server steps that share the phone field. The code button posts the
 * number with messageType "2" to sendValidationCode.json, and the submit button posts the number,
 * new password and code to resetUserPassword.do. Both clicks first validate the number through
 * checkMobile, and submit also needs a code and two matching passwords before any request is made.
 * Each button is disabled while its request is out and enabled again when it fails; a successful
 * reset shows a toast and closes the screen.
 */
package com.cyreto.studentupzm.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

/**
 * 忘记密码 / 修改密码: a code sent to the phone, then a new password through /resetUserPassword.do,
 * which checks the code.
 * fromLogin is "true" from the login screen and "false" from the profile editor.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText etNumber;
	private EditText etChecknum;
	private EditText etPassword;
	private EditText etSamePassword;
	private TextView getChecknum;
	private TextView submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_update_password);
		initializeNavigation();
		initializeView();
		initializeData();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		// Anything but the exact string "true", including a missing extra, gives the 修改密码 title.
		setTitleName("true".equals(getIntent().getStringExtra("fromLogin")) ? "忘记密码" : "修改密码");
	}

	@Override
	protected void initializeView() {
		etNumber = ViewHolder.init(activity, R.id.regist_number);
		etChecknum = ViewHolder.init(activity, R.id.regist_checknum);
		etPassword = ViewHolder.init(activity, R.id.etPassword);
		etSamePassword = ViewHolder.init(activity, R.id.etSamePassword);
		getChecknum = ViewHolder.init(activity, R.id.regist_getchecknum);
		getChecknum.setOnClickListener(this);
		submitBtn = ViewHolder.init(activity, R.id.forget_password);
		submitBtn.setOnClickListener(this);
	}

	@Override
	protected void initializeData() {
		// Prefills the number only when the saved user_name isn't blank, and places the cursor
		// after the text.
		if (!StringUtil.isBlank(dataManager.readTempData("user_name"))) {
			etNumber.setText(dataManager.readTempData("user_name"));
			dataManager.moveCursorEnd(etNumber);
		}
	}

	@Override
	public void onClick(View v) {
		// Read once for both buttons and trimmed, so surrounding spaces never reach checkMobile or
		// the server.
		String mobile = etNumber.getText().toString().trim();
		switch (v.getId()) {
		case R.id.regist_getchecknum:
			if (!checkMobile(mobile)) {
				break;
			}
			if (NetUtil.isNetworkAvailable(activity)) {
				// Disabled before the request so repeated taps can't send several codes; both
				// callbacks turn it back on.
				getChecknum.setEnabled(false);
				requestChecknum(mobile);
			} else {
				dataManager.showToast(R.string.NoSignalException);
			}
			break;
		case R.id.forget_password:
			String password = etPassword.getText().toString().trim();
			if (!checkMobile(mobile)) {
				break;
			}
			// Checks run in the order code, password, match, network, and only the first one that
			// fails is toasted.
			if (StringUtil.isBlank(etChecknum.getText().toString().trim())) {
				dataManager.showToast("验证码不能为空");
			} else if (StringUtil.isBlank(password)) {
				dataManager.showToast("密码不能为空");
			} else if (!password.equals(etSamePassword.getText().toString().trim())) {
				dataManager.showToast("两次输入的密码不一致");
			} else if (NetUtil.isNetworkAvailable(activity)) {
				// Blocks repeated submits; it is made clickable again only when the server rejects
				// the reset or the request fails, because success closes the screen.
				submitBtn.setClickable(false);
				requestResetPassword(mobile, password, etChecknum.getText().toString().trim());
			} else {
				dataManager.showToast(R.string.NoSignalException);
			}
			break;
		default:
			break;
		}
	}

	/** Toasts why the number can't be used; true when it is a mobile number. */
	private boolean checkMobile(String mobile) {
		if (StringUtil.isBlank(mobile)) {
			dataManager.showToast("请输入手机号码");
			return false;
		}
		if (!StringUtil.isMobile(mobile)) {
			dataManager.showToast("请输入正确的手机号");
			return false;
		}
		return true;
	}

	private void requestChecknum(String mobilePhone) {
		RequestParams params = new RequestParams();
		params.put("mobilePhone", mobilePhone);
		params.put("messageType", "2");
		ZnzHttpClient.post(activity, "https://www.app-server.example/api/sendValidationCode.json", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// content belongs to ZnzHttpResponse and is read after super.onSuccess has run.
				// fastjson's getIntValue gives 0 for a missing key, so a reply without statusCode
				// counts as sent.
				JSONObject response = JSON.parseObject(content);
				if (response.getIntValue("statusCode") == 0) {
					dataManager.showToast("验证码已发送");
				} else {
					dataManager.showToast(response.getString("message"));
				}
				// Enabled again whatever the reply, so the user can ask for another code at once;
				// there is no countdown.
				getChecknum.setEnabled(true);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				dataManager.showToast("请求失败");
				getChecknum.setEnabled(true);
			}
		});
	}

	private void requestResetPassword(String mobilePhone, String password, String validateCode) {
		RequestParams params = new RequestParams();
		params.put("mobilePhone", mobilePhone);
		params.put("password", password);
		params.put("validateCode", validateCode);
		ZnzHttpClient.post(activity, "https://www.app-server.example/api/resetUserPassword.do", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject response = JSON.parseObject(content);
				// As for the code request, 0 means success, and a reply with no statusCode also
				// reads as 0.
				if (response.getIntValue("statusCode") == 0) {
					dataManager.showToast("密码修改成功");
					// Closing returns to whichever screen opened this one, the login screen or the
					// profile editor.
					finish();
				} else {
					dataManager.showToast(response.getString("message"));
					submitBtn.setClickable(true);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				dataManager.showToast("服务器异常");
				submitBtn.setClickable(true);
			}
		});
	}
}
