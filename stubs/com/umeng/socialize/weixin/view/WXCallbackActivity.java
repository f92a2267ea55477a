// Stand-in for the Umeng share SDK's WeChat callback screen (not the real SDK): an empty
// Activity, as no WeChat client calls back here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
