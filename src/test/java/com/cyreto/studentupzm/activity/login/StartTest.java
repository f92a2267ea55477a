/*
 * Checks the welcome pager and the login form's local checks under Robolectric. The first test
 * turns pages, reads which drawable each dot was created from, then feeds a hand-built drag to the
 * pager and expects LoginActivity to start while the welcome screen finishes. The second clicks
 * login with missing or malformed input and reads the latest toast straight after each click.
 */
package com.cyreto.studentupzm.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyreto.studentupzm.AppTest;
import com.cyreto.studentupzm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The start: the guide pages, and the login screen's own checks. */
public class StartTest extends AppTest {

	/**
	 * Returns the resource id the dot's background drawable was created from, read through its
	 * Robolectric shadow.
	 */
	private static int dot(WelcomeActivity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void guidePagesMoveTheDotAndLeadToLogin() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vpWelcome);
		int[] dots = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4};
		// Pages 1 to 3 of the four are checked: the current page's dot must use R.drawable.page
		// and every other dot R.drawable.page_now. The loop leaves the pager on the last page,
		// which the drag below needs.
		for (int page = 1; page < 4; page++) {
			pager.setCurrentItem(page, false);
			for (int i = 0; i < 4; i++) {
				assertEquals(i == page ? R.drawable.page : R.drawable.page_now, dot(activity, dots[i]));
			}
		}
		// A drag past the last page goes back to rest without turning a page: the guide ends.
		long now = SystemClock.uptimeMillis();
		// Down at x=250, then ten moves leftwards in steps of 20 from 230 to 50, at times now+20
		// to now+200, and up at now+300.
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 200, 0));
		for (int x = 230; x >= 50; x -= 20) {
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 250 - x, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 50, 200, 0));
		assertEquals(LoginActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
		assertEquals(true, activity.isFinishing());
	}

	@Test
	public void loginChecksItsInputBeforeSending() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = (EditText) activity.findViewById(R.id.login_username);
		EditText password = (EditText) activity.findViewById(R.id.login_password);
		// Each click is checked against the latest toast at once: an empty phone, then 7 digits,
		// then 11 digits with no password. Each case fails an earlier check than the next, so
		// every click shows exactly one new message.
		activity.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		phone.setText("1234567");
		activity.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		phone.setText("13912345678");
		activity.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}
}
