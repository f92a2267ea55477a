/*
 * Signs a user in with a mobile number and password. onCreate enables the push agent before
 * binding the views. A login click validates the fields locally, locks the button and shows a
 * progress dialog, then posts the credentials. A zero status code stores the returned account
 * fields through the data manager, registers the user's uuid as a push alias in the background and
 * opens the home tab. Any other outcome dismisses the dialog, shows a message and unlocks the
 * button.
 */
package com.cyreto.studentupzm.activity.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.umeng.message.PushAgent;
import com.cyreto.studentupzm.CommonApplication;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.TabHomeActivity;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.activity.mine.ForgetPasswordActivity;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.LoadingProgressDialog;

import org.apache.http.Header;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = "RecommendUsActivity";
	
	private EditText etUserName;
	private EditText etPassword;
	private TextView loginBtn;
	private TextView registBtn;
	private TextView forgetPassword;
	
	/**
	 * The one dialog shared by showPd and cancelProgressDialog; showPd replaces it on every call,
	 * so only the latest dialog can be dismissed.
	 */
	private LoadingProgressDialog pd; 
	/**
	 * Obtained and enabled in onCreate. AddAliasTask reads it on a background thread after a
	 * successful login, so it must be set before any request goes out.
	 */
	private PushAgent mPushAgent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
				
		initializeNavigation();
		initializeView();
		initializeData();
	}

	@Override
	protected void initializeNavigation() {
	}

	@Override
	protected void initializeView() {
		etUserName = ViewHolder.init(activity, R.id.login_username);
		etPassword = ViewHolder.init(activity, R.id.login_password);
		
		loginBtn = ViewHolder.init(activity, R.id.login_btn);
		loginBtn.setOnClickListener(this);
		
		registBtn = ViewHolder.init(activity, R.id.regist_btn);
		registBtn.setOnClickListener(this);
		
		forgetPassword = ViewHolder.init(activity, R.id.forget_password);
		forgetPassword.setOnClickListener(this);
		
		// Prefills the user name that an earlier successful login saved, and puts the cursor at
		// the end so typing continues after it.
		if (!StringUtil.isBlank(dataManager.readTempData("user_name"))) {
			etUserName.setText(dataManager.readTempData("user_name"));
			dataManager.moveCursorEnd(etUserName);
		}
	}

	@Override
	protected void initializeData() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_btn:
			gotoActivity(RegisterFirstActivity.class);
			break;
		case R.id.login_btn:
			// Both inputs are trimmed, so a password made only of spaces counts as blank and edge
			// spaces are never sent.
			String userName = etUserName.getText().toString().trim();
			String password = etPassword.getText().toString().trim();
			// The checks run in a fixed order: blank number, then number format, then blank
			// password. The first failure shows a toast and stops.
			if (StringUtil.isBlank(userName)) {
				dataManager.showToast("请输入手机号码");
			}else if (!StringUtil.isMobile(userName)) {
				dataManager.showToast("请输入正确的手机号码");
			}else if (StringUtil.isBlank(password)) {
				dataManager.showToast("请输入密码");
			}else{
				if (NetUtil.isNetworkAvailable(activity)) {
					// The button is locked before the request so repeated taps cannot start
					// parallel logins; each failure path below unlocks it again.
					loginBtn.setClickable(false);
					showPd(this);
					requestLogin(userName,password);
				} else {
					dataManager.showToast(R.string.NoSignalException);
				}
			}
			break;
		case R.id.forget_password:
			Bundle bundle = new Bundle();
			// Tells the reset screen it was opened from login; the value is the string "true", not
			// a boolean.
			bundle.putString("fromLogin", "true");
			gotoActivity(ForgetPasswordActivity.class,bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * 登录请求
	 * @param userName
	 * @param password
	 */
	private void requestLogin(final String userName, final String password)  {
		RequestParams params = new RequestParams();
		params.put("userName", userName);
		params.put("password", password);
		// Every login from this screen sends the same fixed deviceType of "1".
		params.put("deviceType", "1");
		ZnzHttpClient.post(context, "https://www.app-server.example/api/login.json", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject response = JSON.parseObject(content);
				if (response.getIntValue("statusCode") ==0) {
					
					// Alias registration runs on its own AsyncTask and does not hold up the saving
					// and navigation below; its result is only logged.
					new AddAliasTask(response.getJSONObject("userLoginResponseItem").getString("uuid"), "ALL_USER").execute();
					
					dataManager.saveTempData("access_token",response.getJSONObject("userLoginResponseItem").getString("accessToken"));
					dataManager.saveTempData("user_name",response.getJSONObject("userLoginResponseItem").getString("username"));
					dataManager.saveTempData("uuid",response.getJSONObject("userLoginResponseItem").getString("uuid"));
					dataManager.saveTempData("head_img",response.getJSONObject("userLoginResponseItem").getString("headImage"));
					dataManager.saveTempData("sex",response.getJSONObject("userLoginResponseItem").getString("sex"));
					dataManager.saveTempData("nick_name",response.getJSONObject("userLoginResponseItem").getString("nickname"));
					
					// babyTag is a comma-separated list, and its first four entries go to
					// baby_tag1 through baby_tag4. For example, "a,b" stores a, b, "" and "".
					// Entries after the fourth are dropped, and a blank babyTag leaves all four
					// keys untouched.
					if (!StringUtil.isBlank(response.getJSONObject("userLoginResponseItem").getString("babyTag"))) {
						String[] tags = response.getJSONObject("userLoginResponseItem").getString("babyTag").split(",");
						dataManager.saveTempData("baby_tag1",tags.length > 0 ? tags[0] : "");
						dataManager.saveTempData("baby_tag2",tags.length > 1 ? tags[1] : "");
						dataManager.saveTempData("baby_tag3",tags.length > 2 ? tags[2] : "");
						dataManager.saveTempData("baby_tag4",tags.length > 3 ? tags[3] : "");
					}
					// The dialog is dismissed before the screen leaves, because finish() follows
					// right after the home tab is started.
					cancelProgressDialog();
					Bundle bundle = new Bundle();
					bundle.putString("from", "");
					gotoActivity(TabHomeActivity.class,bundle);
					((CommonApplication)getApplication()).clearActivity();
					// Finishing after the home tab has started takes the login screen off the back
					// stack.
					finish();		
				}else {
					cancelProgressDialog();
					// Two status codes get fixed messages; any other nonzero code shows the
					// server's own message field.
					if (response.getIntValue("statusCode")==20006) {
						dataManager.showToast("密码错误，请重新输入");
						loginBtn.setClickable(true);
					}else if (response.getIntValue("statusCode")==20005) {
						dataManager.showToast("用户名不存在，请核实");
						loginBtn.setClickable(true);
					}else {
						dataManager.showToast(response.getString("message"));
						loginBtn.setClickable(true);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable throwable) {
				super.onFailure(statusCode, headers, responseBody, throwable);
				// Any transport or HTTP failure gets one generic server-error toast and unlocks
				// the button for a retry.
				cancelProgressDialog();
				dataManager.showToast("服务器异常");
				loginBtn.setClickable(true);
				error.printStackTrace();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	private void showPd(Context context) {
		pd = createDialog(context);
		pd.show();
	}
	    
	/**
	 * Stores the new dialog in pd as well as returning it; showPd relies on that shared field.
	 */
	private LoadingProgressDialog createDialog(Context context) {  
	   pd = new LoadingProgressDialog(context);
	   return pd;   
	}
	
	 private void cancelProgressDialog(){
		 // Calls dismiss only when a dialog exists and is still showing.
		 if(pd != null && pd.isShowing()){
			 pd.dismiss();
		 }
	 }
	 
	    /**
	     * Adds the given alias under the given alias type with the push agent, off the UI thread.
	     * Any exception is printed and reported as false, and onPostExecute only logs the outcome.
	     */
	    class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
	    	String alias;
	    	String aliasType;
	    	
	    	public AddAliasTask(String aliasString, String aliasTypeString) {
	    		this.alias = aliasString;
	    		this.aliasType = aliasTypeString;
			}
	    	
	        @Override
	        protected Boolean doInBackground(Void... params) {
	            try {
	                return mPushAgent.addAlias(alias, aliasType);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            return false;
	        }
	        
	        @Override
	        protected void onPostExecute(Boolean result) {
	            // Boolean.TRUE.equals counts a null result as a failure instead of throwing while
	            // unboxing it.
	            if (Boolean.TRUE.equals(result)) {
	                LogUtil.i("alias was set successfully.");
	            } else {
	            	LogUtil.e("fail");
	            }
	        }
	    }
}
