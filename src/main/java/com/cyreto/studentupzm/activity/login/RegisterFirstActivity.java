/*
 * First registration step, which collects a mobile number, a verification code and a password.
 * Asking for a code records the number in currentNum. If the server answers with status 0, its
 * code goes into currentCode and a shared 120-second countdown starts, which drives the get-code
 * button through updateTimer. Three text watchers and the agreement toggle call chcekRegisterBtn,
 * which only restyles the next button. The next click checks everything again and accepts the code
 * only when both the number and the typed code match the stored ones. It then sends the number and
 * password to RegisterThridActivity.
 */
package com.cyreto.studentupzm.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.cyreto.studentupzm.views.TimingRunnable;

import org.apache.http.Header;

public class RegisterFirstActivity extends BaseActivity implements View.OnClickListener ,TimingRunnable.TimeingCallback{
	
	private EditText etNumber;
	private EditText etChecknum;
	private EditText etPassword;
	private TextView getChecknum;
	private TextView tvSelect;
	private TextView tvClause;
	private TextView nextBtn;
	private LinearLayout nav_left;
	/**
	 * Agreement state: initializeData sets it to true, and each click on regist_select flips it.
	 */
	private boolean isSelect;
	
	/**
	 * Holds "-1" until a code arrives and is reset to it on each new request, so a code typed
	 * before the server answers is compared against "-1".
	 */
	private String currentCode = "-1";
	/**
	 * The number the last code was requested for; the next step rejects a number that was edited
	 * after the request.
	 */
	private String currentNum;
	
	/**
	 * Each flag is true while its field has non-blank trimmed text; only the matching watcher
	 * below sets it.
	 */
	private boolean isSelectOne;
	private boolean isSelectTwo;
	private boolean isSelectThree;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_next);
				
		initializeView();
		initializeData();
	}
	
	@Override
	protected void initializeView() {
		
		etNumber = ViewHolder.init(activity, R.id.regist_number);
		etChecknum = ViewHolder.init(activity, R.id.regist_checknum);
		getChecknum = ViewHolder.init(activity, R.id.regist_getchecknum);
		etPassword = ViewHolder.init(activity, R.id.etPassword);
		tvClause = ViewHolder.init(activity, R.id.tvClause);
		getChecknum.setOnClickListener(this);
		tvClause.setOnClickListener(this);
		nextBtn = ViewHolder.init(activity, R.id.regist_nextbtn);
		nextBtn.setOnClickListener(this);
		
		tvSelect = ViewHolder.init(activity, R.id.regist_select);
		tvSelect.setOnClickListener(this);
		
		nav_left = ViewHolder.init(activity, R.id.nav_left);
		nav_left.setOnClickListener(this);
		
		// Html.fromHtml applies the <u> tag, so the agreement link text is shown underlined.
		tvClause.setText(Html.fromHtml("<u>阅读并同意使用条款</u>"));
		
		etNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Rechecked on every edit, so clearing the field switches the next button back to
				// its invalid look.
				if (!StringUtil.isBlank(etNumber.getText().toString().trim())) {
					isSelectOne = true;
				}else {
					isSelectOne = false;
				}
				chcekRegisterBtn();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		etChecknum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!StringUtil.isBlank(etChecknum.getText().toString().trim())) {
					isSelectTwo = true;
				}else {
					isSelectTwo = false;
				}
				chcekRegisterBtn();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		etPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!StringUtil.isBlank(etPassword.getText().toString().trim())) {
					isSelectThree = true;
				}else {
					isSelectThree = false;
				}
				chcekRegisterBtn();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}
	
	/**
	 * Changes only the background: the button can be clicked either way, and onClick does the real
	 * checks. For example, with number and code filled but password empty, isSelectThree is false
	 * and button_invalid is shown.
	 */
	private void chcekRegisterBtn() {
		
		if (isSelectOne && isSelect && isSelectTwo && isSelectThree) {
			nextBtn.setBackgroundResource(R.drawable.button_reg);
		}else {
			nextBtn.setBackgroundResource(R.drawable.button_invalid);
		}
		
	}
	
	@Override
	protected void initializeData() {
		// The agreement starts accepted, so the first tap on regist_select unchecks it.
		tvSelect.setSelected(true);
		isSelect = true;
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.nav_left:
			finish();
			break;
		case R.id.regist_getchecknum:
			
			if (StringUtil.isBlank(etNumber.getText().toString().trim())) {
				dataManager.showToast("请输入手机号码");
			}else if (!StringUtil.isMobile(etNumber.getText().toString().trim())) {
				dataManager.showToast("请输入正确的手机号");
			}else {
				currentNum = etNumber.getText().toString().trim();
				// Reset here so a code from an earlier request cannot approve the newly entered
				// number.
				currentCode = "-1";
				if (NetUtil.isNetworkAvailable(activity)) {
					// Stays disabled until the request fails with a message or the countdown
					// reaches zero.
					getChecknum.setEnabled(false);
					requestChecknum(currentNum);
				}else {
					dataManager.showToast(R.string.NoSignalException);
				}
			}
			break;
		case R.id.regist_select:
			if (isSelect) {
				tvSelect.setBackgroundResource(R.drawable.radiobk);
				isSelect = false;
			}else {
				tvSelect.setBackgroundResource(R.drawable.radioright);
				isSelect = true;
			}
			chcekRegisterBtn();
			break;
		case R.id.tvClause:
			gotoActivity(ClauseActivity.class);
			break;
		case R.id.regist_nextbtn:
			
			String mobile = etNumber.getText().toString().trim();
			
			if (StringUtil.isBlank(mobile)) {
				dataManager.showToast("请输入手机号码");
			}else if (!StringUtil.isMobile(etNumber.getText().toString().trim())) {
				dataManager.showToast("请输入正确的手机号");
			} else if (StringUtil.isBlank(etChecknum.getText().toString().trim())) {
				dataManager.showToast("验证码不能为空");
			}else if(!mobile.equals(currentNum) || !etChecknum.getText().toString().trim().equals(currentCode)){
				dataManager.showToast("验证码输入有误");
			}else if(!isSelect){
				dataManager.showToast("抱歉，您还未同意协议");
			}else {
				// The password is checked last, after the code and agreement checks pass, and is
				// trimmed like the other fields.
				String password = etPassword.getText().toString().trim();
				if (StringUtil.isBlank(password)) {
					dataManager.showToast("密码不能为空");
				}else {
					Bundle bundle = new Bundle();
					bundle.putString("userName", mobile);
					bundle.putString("password", password);
					gotoActivity(RegisterThridActivity.class,bundle);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取验证码请求
	 * @param mobilePhone
	 */
	private void requestChecknum(String mobilePhone){
		RequestParams params = new RequestParams();
		params.put("mobilePhone", mobilePhone);
		params.put("messageType", "1");
		ZnzHttpClient.post(activity, "https://www.app-server.example/api/sendValidationCode.json", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject response = JSON.parseObject(content);
				if (response.getIntValue("statusCode")==20011) {
					dataManager.againLogin(response.getString("message"),activity);
				}else if (response.getIntValue("statusCode") ==0) {
					// The code is kept in memory only for the comparison in onClick. 120000 ms
					// gives a 120-second countdown.
					currentCode = response.getString("validateCode");
					// TimingRunnable is reached through getInstance, so its callback is pointed at
					// this activity before each start.
					TimingRunnable.getInstance().setTimeingCallback(RegisterFirstActivity.this);
					TimingRunnable.getInstance().startTime(120000);
				}else {
					dataManager.showToast(response.getString("message"));
					getChecknum.setEnabled(true);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				dataManager.showToast("请求失败");
				getChecknum.setEnabled(true);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared countdown when this screen is destroyed.
		TimingRunnable.getInstance().finishTime();
	}

	@Override
	public void updateTimer(long longTime) {
		// longTime is in milliseconds and is shown as whole seconds by integer division, so 95500
		// shows as 95.
		if (longTime > 0) {
			getChecknum.setText("剩余" + longTime/1000 + "秒");
			getChecknum.setTextColor(getResources().getColor(R.color.white));
			getChecknum.setBackground(getResources().getDrawable(R.drawable.idcodebk_click));
		} else {
			// At zero or below, the timer is stopped, the label and colours are restored and the
			// button works again.
			getChecknum.setText("获得验证码");
			TimingRunnable.getInstance().finishTime();
			getChecknum.setEnabled(true);
			getChecknum.setTextColor(getResources().getColor(R.color.text_popur));
			getChecknum.setBackground(getResources().getDrawable(R.drawable.idcodebk));
		}
	}
	
}
