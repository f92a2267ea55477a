/*
 * Drives the settings screen through each entry in turn: the manual and about pages, the version
 * check before and after a newer version is set as a system property, sharing through a chooser,
 * and logging out. After logging out it checks the stored login data and that the push alias added
 * at the start has been removed.
 */
package com.cyreto.studentupzm.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyreto.studentupzm.AppTest;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.login.LoginActivity;
import com.cyreto.studentupzm.common.DataManager;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Set;

public class SettingsTest extends AppTest {

	/**
	 * Runs even when the test fails after setting the property, so later tests see no newer
	 * version.
	 */
	@After
	public void noUpdate() {
		System.clearProperty("studentupzm.update.version");
	}

	@Test
	public void settingsOpenTheManualAboutUpdateShareAndLogOut() throws Exception {
		JSONObject user = logInNewUser();
		// Adds the alias that logging out should remove, so its removal can be checked at the end.
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).addAlias(user.getString("uuid"), "ALL_USER");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

		setting.findViewById(R.id.llIntro).performClick();
		Intent intro = shadowOf(setting).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
		IntroActivity manual = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
		assertEquals("使用手册", ((TextView) manual.findViewById(R.id.nav_title)).getText().toString());

		setting.findViewById(R.id.llAboutUs).performClick();
		Intent about = shadowOf(setting).getNextStartedActivity();
		AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		assertEquals("Version 1.0", ((TextView) aboutUs.findViewById(R.id.app_version)).getText().toString());

		setting.findViewById(R.id.llCheckVersion).performClick();
		waitForToast("当前为最新版本");
		// 1.1 is above the "Version 1.0" shown on the about page, so the second check finds an
		// update.
		System.setProperty("studentupzm.update.version", "1.1");
		setting.findViewById(R.id.llCheckVersion).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		assertEquals("发现新版本", shadowOf(update).getTitle().toString());

		setting.findViewById(R.id.llShare).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.llWX).performClick();
		Intent chooser = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent under EXTRA_INTENT, and its text is the app's
		// name.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(setting.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_TEXT));

		setting.findViewById(R.id.tvExit).performClick();
		PopupWindow leave = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The confirm button has the id tvCancel. The label check makes sure the tap goes to "确定".
		TextView sure = leave.getContentView().findViewById(R.id.tvCancel);
		assertEquals("确定", sure.getText().toString());
		sure.performClick();
		Intent login = waitForStarted(setting);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		DataManager data = DataManager.getInstance(RuntimeEnvironment.getApplication());
		// Logging out empties the token but keeps the user name and sets the first-open flag.
		assertEquals("", data.getAccessToken());
		assertEquals(user.getString("username"), data.readTempData("user_name"));
		assertTrue(data.readBooleanTempData("is_first_open_app"));
		Field aliases = PushAgent.class.getDeclaredField("aliases");
		aliases.setAccessible(true);
		// The agent's private aliases set is read by reflection. Entries have the form type:alias,
		// here "ALL_USER:" plus the uuid.
		Set<?> left = (Set<?>) aliases.get(PushAgent.getInstance(setting));
		// The check repeats until the alias is gone and reads the set while holding the agent's
		// monitor, so a removal that ends after the tap is still seen.
		waitFor(() -> {
			synchronized (PushAgent.getInstance(setting)) {
				return !left.contains("ALL_USER:" + user.getString("uuid"));
			}
		});
		// The confirm tap also closes the popup.
		assertFalse(leave.isShowing());
	}
}
