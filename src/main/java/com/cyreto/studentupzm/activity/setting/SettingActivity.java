/*
 * Builds the settings menu. One onClick switch routes each row to another screen, the app market,
 * a phone or share popup, an update check or logout. onCreate enables the push agent and gets the
 * shared popup helper before the views exist. Both are kept in fields that the click handlers and
 * RemoveAliasTask use later. Logout removes the push alias in the background, clears stored data
 * while keeping the user name, and returns to LoginActivity.
 */
package com.cyreto.studentupzm.activity.setting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.cyreto.studentupzm.CommonApplication;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.activity.login.LoginActivity;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.PopupWindowUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

public class SettingActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "RecommendUsActivity";
	private LinearLayout llContantUs,llMarket,llShare,llCheckVersion,llAboutUs,llIntro;
	private TextView tvExit;
	private PushAgent mPushAgent;
	private PopupWindowUtil popupWindowUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_home);
		
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		
		// popupWindowUtil must be set before any click arrives, since every popup branch in
		// onClick goes through it.
		popupWindowUtil = PopupWindowUtil.getInstance(activity);
		
		initializeNavigation();
		initializeView();
		loadDataFromServer();
		initializeData();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		setTitleName("设置");
	}

	@Override
	protected void initializeView() {
		llContantUs=ViewHolder.init(this, R.id.llContantUs);
		llContantUs.setOnClickListener(this);
		llMarket=ViewHolder.init(this, R.id.llMarket);
		llMarket.setOnClickListener(this);
		llShare=ViewHolder.init(this, R.id.llShare);
		llShare.setOnClickListener(this);
		llCheckVersion=ViewHolder.init(this, R.id.llCheckVersion);
		llCheckVersion.setOnClickListener(this);
		llAboutUs=ViewHolder.init(this, R.id.llAboutUs);
		llAboutUs.setOnClickListener(this);
		tvExit = ViewHolder.init(this, R.id.tvExit);
		tvExit.setOnClickListener(this);
		llIntro= ViewHolder.init(this, R.id.llIntro);
		llIntro.setOnClickListener(this);
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();

		if (!NetUtil.isNetworkAvailable(activity)) {
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	@Override
	protected void initializeData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llIntro:
			gotoActivity(IntroActivity.class);
			break;
		case R.id.llMarket:
			dataManager.openMarket();
			break;
		case R.id.llAboutUs:
			gotoActivity(AboutUsActivity.class);
			break;
		case R.id.llContantUs:
			popupWindowUtil.createPhoneDialog(activity, v, "4000-000-000");
			break;
		case R.id.llCheckVersion:
			// Starts the check, then turns off the automatic dialog and installs a listener so the
			// result is reported here instead; status values without a case below show nothing.
			UmengUpdateAgent.update(context);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
		            @Override
		            public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
		                switch (updateStatus) {
		                case 0: // has update
		                    UmengUpdateAgent.showUpdateDialog(context, updateInfo);
		                    break;
		                case 1: // has no update
		                    Toast.makeText(context, "当前为最新版本", Toast.LENGTH_SHORT).show();
		                    break;
		                case 2: // none wifi
		                    Toast.makeText(context, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
		                    break;
		                case 3: // time out
		                    Toast.makeText(context, "超时", Toast.LENGTH_SHORT).show();
		                    break;
		                }
		            }
		        });
			break;
		case R.id.llShare:
			popupWindowUtil.createShareDialog(activity, v, 1, null, null, null, null, null, null, null, null);
			break;
		case R.id.tvExit:
			// Both buttons close the dialog through cancalAllDialog; the confirm button does so
			// first and then logs out.
			popupWindowUtil.createAllDiolog(activity, tvExit, "准备离开了吗？", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindowUtil.cancalAllDialog();
					// The user name is read before clearData wipes it and written back afterwards,
					// so it survives logout.
					String userName = SettingActivity.this.dataManager.readTempData("user_name");
					// The uuid alias is read and handed to the task now, before clearData runs, so
					// the background removal still has the value.
					new RemoveAliasTask(SettingActivity.this.dataManager.readTempData("uuid"), "ALL_USER").execute();
					
					SettingActivity.this.dataManager.clearData();
					SettingActivity.this.dataManager.saveTempData("user_name", userName);
					SettingActivity.this.dataManager.saveBooleanTempData("is_first_open_app", true);
					((CommonApplication) getApplication()).clearActivity();
			        
					Intent backLogin = new Intent(activity, LoginActivity.class);
		            startActivity(backLogin);
				}
			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindowUtil.cancalAllDialog();
				}
			});
			// setStyle is applied to the dialog that createAllDiolog has just built.
			popupWindowUtil.setStyle(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs mPushAgent.removeAlias off the main thread; an exception there is printed and counted
	 * as failure, and only a true result is logged on completion.
	 */
	class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> { 
		String alias,aliasType;
		
		public RemoveAliasTask(String alias,String aliasType) {
			this.alias = alias;
			this.aliasType = aliasType;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) { 
			try { 
				return mPushAgent.removeAlias(alias, aliasType); 
			} catch (Exception e) { 
				e.printStackTrace(); 
				return false; 
			} 
		} 

		@Override 
		protected void onPostExecute(Boolean result) { 
			// Boolean.TRUE.equals also treats a null result as failure without unboxing it.
			if (Boolean.TRUE.equals(result)){
				LogUtil.i("alias was remove successfully."); 
			} 
		} 
	}

}
