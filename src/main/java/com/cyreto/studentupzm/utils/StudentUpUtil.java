package com.cyreto.studentupzm.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.https.ZnzHttpClient;

/**
 * Small helpers shared by the screens: school logos, title icons, tag bubble animations and
 * link clean-up.
 */
public class StudentUpUtil {

    /** Relative page paths from the server are served under this prefix. */
    private static final String PAGE_BASE = "https://www.campus.example/api";

    private static final int[] KINDERGARTEN_LOGOS = {R.drawable.sc_icon_kind_1, R.drawable.sc_icon_kind_2,
            R.drawable.sc_icon_kind_3, R.drawable.sc_icon_kind_4, R.drawable.sc_icon_kind_5, R.drawable.sc_icon_kind_6,
            R.drawable.sc_icon_kind_7, R.drawable.sc_icon_kind_8, R.drawable.sc_icon_kind_9, R.drawable.sc_icon_kind_10};
    private static final int[] PRIMARY_LOGOS = {R.drawable.sc_icon_prim_1, R.drawable.sc_icon_prim_2,
            R.drawable.sc_icon_prim_3, R.drawable.sc_icon_prim_4, R.drawable.sc_icon_prim_5, R.drawable.sc_icon_prim_6,
            R.drawable.sc_icon_prim_7, R.drawable.sc_icon_prim_8, R.drawable.sc_icon_prim_9, R.drawable.sc_icon_prim_10};
    private static final int[] MIDDLE_LOGOS = {R.drawable.sc_icon_mid_1, R.drawable.sc_icon_mid_2,
            R.drawable.sc_icon_mid_3, R.drawable.sc_icon_mid_4, R.drawable.sc_icon_mid_5, R.drawable.sc_icon_mid_6,
            R.drawable.sc_icon_mid_7, R.drawable.sc_icon_mid_8, R.drawable.sc_icon_mid_9, R.drawable.sc_icon_mid_10};

    /**
     * Sets a bundled logo as the view's background: schoolType 1 kindergarten, 2 primary, 3 junior
     * middle school (other types use the primary set); code n picks logo n of the set (1 to 10;
     * larger codes start again at 1). The background stays under any network image loaded later.
     */
    public static void setSchoolLogo(int schoolType, int code, ImageView view) {
        int[] logos;
        if (schoolType == 1) {
            logos = KINDERGARTEN_LOGOS;
        } else if (schoolType == 3) {
            logos = MIDDLE_LOGOS;
        } else {
            logos = PRIMARY_LOGOS;
        }
        view.setBackgroundResource(logos[Math.floorMod(code - 1, logos.length)]);
    }

    /**
     * Appends the drawable as an icon, followed by a space, to the text of the view.
     */
    public static void insertImage(Context context, TextView textView, int drawableRes) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        int size = (int) textView.getTextSize();
        drawable.setBounds(0, 0, size, size);
        SpannableString icon = new SpannableString("  ");
        icon.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(icon);
    }

    /**
     * Grows the tag bubble from nothing to full size over duration ms.
     */
    public static void tagShow(TextView view, int duration) {
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Lets the tag bubble float gently up and down without end.
     */
    public static void tagAnim(TextView view) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.15f);
        animation.setDuration(1200);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * Shows the view and flies it up by distance px, then hides it again.
     */
    public static void addCompareAnim(final ImageView view, int distance) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -distance);
        animation.setDuration(800);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * A page link as the server sends it: absolute links are kept, a relative path is put under
     * the server's "/api". The result goes to the server named by the setting.
     */
    public static String checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return ZnzHttpClient.url(PAGE_BASE + (url.startsWith("/") ? "" : "/") + url);
    }

    /**
     * Like checkUrl, but a link written without a scheme ("www.x.com/a") gets "http://".
     */
    public static String checkHttps(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("/")) {
            return checkUrl(url);
        }
        return "http://" + url;
    }

    /**
     * Digest text for display: no null, HTML spaces as spaces, trimmed.
     */
    public static String checkDigest(String digest) {
        if (digest == null) {
            return "";
        }
        return digest.replaceAll("&nbsp;", " ").trim();
    }
}
