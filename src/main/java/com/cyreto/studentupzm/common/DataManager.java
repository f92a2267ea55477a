package com.cyreto.studentupzm.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import com.cyreto.studentupzm.activity.login.LoginActivity;

/**
 * Stored user data (SharedPreferences) and small UI helpers shared by all screens.
 */
public class DataManager {

    private static final String PREFERENCES_NAME = "studentupzm";

    private static DataManager instance;

    private final Context appContext;
    private final SharedPreferences preferences;
    /** The context last passed to getInstance; gotoActivity starts from it. */
    private Context context;

    private DataManager(Context context) {
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized DataManager getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DataManager(context);
        }
        instance.context = context;
        return instance;
    }

    /** The stored value, or "" when none. */
    public String readTempData(String key) {
        return preferences.getString(key, "");
    }

    public void saveTempData(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void removeTempData(String key) {
        preferences.edit().remove(key).commit();
    }

    public boolean readBooleanTempData(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveBooleanTempData(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    /** Removes every stored value. */
    public void clearData() {
        preferences.edit().clear().commit();
    }

    public String getAccessToken() {
        return readTempData("access_token");
    }

    public void showToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
    }

    /** Puts the cursor after the last character. */
    public void moveCursorEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * The session is no longer valid: shows the server's message, drops the token and opens the
     * login screen in place of the current ones.
     */
    public void againLogin(String msg, Activity activity) {
        showToast(msg);
        removeTempData("access_token");
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Opens a mail to send feedback about the app. */
    public void openFeedback() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
        startOutside(intent, "没有可以发送反馈的应用");
    }

    /** Opens the app's page in the installed app market. */
    public void openMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appContext.getPackageName()));
        startOutside(intent, "没有安装应用市场");
    }

    public void gotoActivity(Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void startOutside(Intent intent, String notFoundMsg) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(notFoundMsg);
        }
    }
}
