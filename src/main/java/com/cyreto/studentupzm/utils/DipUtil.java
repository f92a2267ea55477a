package com.cyreto.studentupzm.utils;

import android.content.res.Resources;

/**
 * dp to pixel conversion with the device's display density.
 */
public class DipUtil {

    public static int dipToPixels(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
