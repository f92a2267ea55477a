package com.cyreto.studentupzm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.loopj.android.http.AsyncHttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: a stand-in server for each test class, the ZnzHttpClient setting pointed at it,
 * and helpers that let the main looper run while the app talks to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static BackendServer server;
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

	/** Each test class gets a server of its own, so that what one class posts can't change another's lists. */
	@BeforeClass
	public static void startServer() {
		server = BackendServer.start(0);
		System.setProperty(ZnzHttpClient.SERVER_PROPERTY, server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Lets the main looper run until the condition holds and the app has no request left unanswered;
	 * fails after ten seconds. Screens ask twice (onCreate and onResume) or are switched to another tab
	 * while an answer is on its way: such a late answer would change the screen after the wait.
	 */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean() && settled() && condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** True when no request of the app's client is running, after a moment for one just sent to start. */
	private static boolean settled() {
		if (requestsRunning() > 0) {
			return false;
		}
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return requestsRunning() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** The requests running on the threads of ZnzHttpClient's loopj client. */
	private static int requestsRunning() {
		try {
			Field client = ZnzHttpClient.class.getDeclaredField("client");
			client.setAccessible(true);
			return ((ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool()).getActiveCount();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the toast with this text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the activity to start the next screen and returns its intent. */
	protected static Intent waitForStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// Taken once: the wait may go on while answers are still coming.
		waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The content of the latest popup window (PopupWindowUtil's popups), or null. */
	protected static View latestPopup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup == null ? null : popup.getContentView();
	}

	/** Waits for a shown popup other than the one shown before, and returns what it shows. */
	protected static View nextPopup(View before) {
		PopupWindow[] popup = new PopupWindow[1];
		waitFor(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
				&& popup[0].getContentView() != before && popup[0].isShowing());
		return popup[0].getContentView();
	}

	/** A fresh mobile number for each user a test makes. */
	protected static String newPhone() {
		return String.format("139%08d", PHONES.incrementAndGet() % 100000000);
	}

	/** Posts a form straight to the stand-in server, for a test's setup, and returns its JSON answer. */
	protected static JSONObject call(String path, String... keysAndValues) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < keysAndValues.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
						.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/api" + path).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				in.transferTo(bytes);
			}
			return JSON.parseObject(bytes.toString("UTF-8"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a new user on the server and logs him in on this phone, as LoginActivity saves it. */
	protected static JSONObject logInNewUser() {
		String phone = newPhone();
		JSONObject item = call("/register.json", "userName", phone, "password", "secret1", "nickName", "萌宝妈",
				"userGender", "2", "userType", "1", "deviceType", "1").getJSONObject("item");
		DataManager dataManager = DataManager.getInstance(RuntimeEnvironment.getApplication());
		dataManager.saveTempData("access_token", item.getString("accessToken"));
		dataManager.saveTempData("user_name", item.getString("username"));
		dataManager.saveTempData("nick_name", item.getString("nickname"));
		dataManager.saveTempData("uuid", item.getString("uuid"));
		dataManager.saveTempData("sex", item.getString("sex"));
		return item;
	}

	/** The texts of the shown TextViews under the view, in order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
