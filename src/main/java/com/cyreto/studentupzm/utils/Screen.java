/*
 * Holds the display width in pixels, read once when the single shared instance is first created.
 */
package com.cyreto.studentupzm.utils;

import android.content.res.Resources;

/**
 * Screen width in pixels.
 */
public class Screen {

    private static Screen instance;

    public int widthPixels;

    private Screen() {
        // The width is read only here, so it is not refreshed after a rotation.
        widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static synchronized Screen getInstance() {
        if (instance == null) {
            instance = new Screen();
        }
        return instance;
    }
}
