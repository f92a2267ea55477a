// Stand-in for the Baidu Map SDK (not the real SDK): initialize() has nothing to set up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
