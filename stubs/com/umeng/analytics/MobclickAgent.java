// Stand-in for the Umeng analytics SDK (not the real SDK): page statistics are not collected,
// so these calls do nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
