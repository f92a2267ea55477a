/*
 * Drives the account screens end to end under Robolectric: each test builds activities, types into
 * their fields, clicks buttons, then checks the screen started next, the latest toast or what
 * DataManager stored. register() chains the first and third registration screens. It reads the
 * issued code from the activity's private currentCode field and returns the phone, which later
 * steps reuse for logIn and the password reset. The tests share DataManager's user name and access
 * token, so clearing or changing them decides what the next screen sees. Waits from AppTest give
 * asynchronous server replies time to arrive before an assertion.
 */
package com.cyreto.studentupzm.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyreto.studentupzm.AppTest;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.TabHomeActivity;
import com.cyreto.studentupzm.activity.event.ActivityListActivity;
import com.cyreto.studentupzm.activity.home.HomeActivity;
import com.cyreto.studentupzm.activity.mine.ForgetPasswordActivity;
import com.cyreto.studentupzm.activity.mine.MineActivity;
import com.cyreto.studentupzm.activity.mine.MineMoney;
import com.cyreto.studentupzm.activity.post.CircleParentActivity;
import com.cyreto.studentupzm.common.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Register, log in, a forgotten password, and an expired session, through the screens and the stand-in server. */
public class AccountTest extends AppTest {

	/**
	 * Sets the text of the view with this id; the id must name an EditText or the cast throws
	 * ClassCastException.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Asks for the code on the screen and returns it, as the SMS would bring it. */
	private static String askCode(Activity activity) {
		activity.findViewById(R.id.regist_getchecknum).performClick();
		// By this check currentCode holds "-1" until a reply arrives, so the wait ends once the
		// server has issued a code; the private field is then read in place of an SMS.
		waitFor(() -> !"-1".equals(ReflectionHelpers.getField(activity, "currentCode")));
		return ReflectionHelpers.getField(activity, "currentCode");
	}

	private static LoginActivity logIn(String phone, String password) {
		// Returns straight after the click without waiting, so each caller waits for its own toast
		// or started screen.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, phone);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	private static void assertOpensTabHome(Activity activity) {
		// Compares class names of the intent the activity starts, so any other screen fails here.
		assertEquals(TabHomeActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
	}

	/** Steps 1 and 3 of registration; returns the phone. */
	private static String register() {
		String phone = newPhone();
		RegisterFirstActivity first = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
		type(first, R.id.regist_number, phone);
		String code = askCode(first);
		type(first, R.id.regist_checknum, code);
		type(first, R.id.etPassword, "secret1");
		first.findViewById(R.id.regist_nextbtn).performClick();
		// The third screen is built from this exact intent, so it gets every extra the first
		// screen put on it.
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(RegisterThridActivity.class.getName(), next.getComponent().getClassName());
		RegisterThridActivity third = Robolectric.buildActivity(RegisterThridActivity.class, next).setup().get();
		third.findViewById(R.id.regist_submit).performClick();
		// Submitting raises a popup, and the tabs open only after its tvSure button is pressed.
		nextPopup(null).findViewById(R.id.tvSure).performClick();
		assertOpensTabHome(third);
		return phone;
	}

	@Test
	public void registerLandsOnTheTabsAndRefusesTheSamePhoneTwice() {
		String phone = register();
		// A finished registration leaves the phone under user_name and a non-empty access token.
		assertEquals(phone, DataManager.getInstance(RuntimeEnvironment.getApplication()).readTempData("user_name"));
		assertNotEquals("", DataManager.getInstance(RuntimeEnvironment.getApplication()).getAccessToken());

		TabHomeActivity tabs = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
		// The shadow exposes each tab's spec; tags tab0 to tab3 must map, in order, to the four
		// screens in the array.
		ShadowTabHost tabHost = Shadow.extract(tabs.getTabHost());
		String[] screens = {HomeActivity.class.getName(), CircleParentActivity.class.getName(),
				ActivityListActivity.class.getName(), MineActivity.class.getName()};
		for (int i = 0; i < screens.length; i++) {
			ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabHost.getSpecByTag("tab" + i));
			assertEquals(screens[i], spec.getContentAsIntent().getComponent().getClassName());
		}
		// rbThree selects the third tab, which is index 2 because tab indexes start at 0.
		tabs.findViewById(R.id.rbThree).performClick();
		assertEquals(2, tabs.getTabHost().getCurrentTab());

		RegisterFirstActivity again = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
		type(again, R.id.regist_number, phone);
		// A phone that is already registered is refused as soon as a code is asked for, before any
		// code is issued.
		again.findViewById(R.id.regist_getchecknum).performClick();
		waitForToast("该手机号已注册");

		// A code sent to one number does not register another.
		RegisterFirstActivity changed = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
		type(changed, R.id.regist_number, newPhone());
		String code = askCode(changed);
		// The number changes after the code was issued for another one, so the check must match
		// code and number together.
		type(changed, R.id.regist_number, newPhone());
		type(changed, R.id.regist_checknum, code);
		type(changed, R.id.etPassword, "secret1");
		changed.findViewById(R.id.regist_nextbtn).performClick();
		waitForToast("验证码输入有误");
		// A refused step starts no screen, so there is no next intent.
		assertNull(shadowOf(changed).getNextStartedActivity());
	}

	@Test
	public void loginOpensTheTabsOrSaysWhatIsWrong() {
		String phone = register();
		DataManager data = DataManager.getInstance(RuntimeEnvironment.getApplication());
		// The baby has two tags of the four it may have.
		call("/s/updateTag.do", "accessToken", data.getAccessToken(), "babyTag", "爱画画,爱唱歌");
		// clearData drops the session, so the login below has to fetch the tags set just above;
		// the second of the comma-separated pair ends up under baby_tag2.
		data.clearData();
		assertOpensTabHome(logIn(phone, "secret1"));
		assertEquals("爱唱歌", data.readTempData("baby_tag2"));
		assertNotEquals("", DataManager.getInstance(RuntimeEnvironment.getApplication()).getAccessToken());
		// Same phone but a wrong password; this toast must differ from the unknown-user toast
		// below.
		logIn(phone, "wrong");
		waitForToast("密码错误，请重新输入");
		logIn(newPhone(), "secret1");
		waitForToast("用户名不存在，请核实");
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		String phone = register();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_password).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		// fromLogin travels as the string "true", not as a boolean extra.
		assertEquals("true", intent.getStringExtra("fromLogin"));
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
		type(forget, R.id.regist_number, phone);
		forget.findViewById(R.id.regist_getchecknum).performClick();
		waitForToast("验证码已发送");
		// The code goes to the phone alone, and the server refuses another.
		String code = ReflectionHelpers.<Map<String, String>>getField(server, "codes").get(phone);
		// Appending a digit turns the issued code into a wrong one, so the first submit must be
		// refused.
		type(forget, R.id.regist_checknum, code + "0");
		type(forget, R.id.etPassword, "newpass2");
		type(forget, R.id.etSamePassword, "newpass2");
		forget.findViewById(R.id.forget_password).performClick();
		waitForToast("验证码错误");
		type(forget, R.id.regist_checknum, code);
		forget.findViewById(R.id.forget_password).performClick();
		waitForToast("密码修改成功");
		// After a successful change the reset screen finishes itself.
		assertEquals(true, forget.isFinishing());

		// The old password is refused once it has been replaced, and the new one opens the tabs.
		logIn(phone, "secret1");
		waitForToast("密码错误，请重新输入");
		assertOpensTabHome(logIn(phone, "newpass2"));
	}

	@Test
	public void expiredSessionLeadsBackToLogin() {
		// A token the server rejects makes the wallet screen show the toast, start LoginActivity
		// and reset the stored token to "".
		DataManager.getInstance(RuntimeEnvironment.getApplication()).saveTempData("access_token", "expired");
		MineMoney wallet = Robolectric.buildActivity(MineMoney.class).setup().get();
		waitForToast("登录已失效，请重新登录");
		assertEquals(LoginActivity.class.getName(), waitForStarted(wallet).getComponent().getClassName());
		assertEquals("", DataManager.getInstance(RuntimeEnvironment.getApplication()).getAccessToken());
	}
}
