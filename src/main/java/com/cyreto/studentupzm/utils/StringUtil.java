package com.cyreto.studentupzm.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String rules shared by the screens. Server dates are "yyyy-MM-dd HH:mm:ss".
 */
public class StringUtil {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** Null, empty or only whitespace. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    /**
     * A tag as shown in a round bubble: names of four or more characters are split over two lines
     * (e.g. "点击添加" becomes "点击\n添加"); shorter names stay as they are; null gives "".
     */
    public static String getTagFormat(String tag) {
        if (tag == null) {
            return "";
        }
        if (tag.length() < 4) {
            return tag;
        }
        int half = (tag.length() + 1) / 2;
        return tag.substring(0, half) + "\n" + tag.substring(half);
    }

    /**
     * How long ago a server date was: "刚刚" under a minute (or in the future), "N分钟前" under an
     * hour, "N小时前" under a day, "N天前" under 30 days, else the day "yyyy-MM-dd". A value that
     * isn't a server date is returned as it is.
     */
    public static String getTimeDescription(String date) {
        if (isBlank(date)) {
            return date;
        }
        Date time;
        try {
            time = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return date;
        }
        long seconds = (System.currentTimeMillis() - time.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        long days = hours / 24;
        if (days < 30) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    /** Milliseconds since 1970 of a server date; 0 when it can't be parsed. */
    public static long getTimes(String date) {
        long millionSeconds = 0;
        try {
            millionSeconds = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millionSeconds;
    }

    /** A picked date "y-M-d" written with two-digit month and day, e.g. "2015-3-5" gives "2015-03-05". */
    public static String measureDate(String date) {
        try {
            Date day = new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(date);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day);
        } catch (ParseException e) {
            return date;
        }
    }

    /** Whether the text holds an emoji (any character outside the Basic Multilingual Plane). */
    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (Character.isSurrogate(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The installed version name, or "" when unknown. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
