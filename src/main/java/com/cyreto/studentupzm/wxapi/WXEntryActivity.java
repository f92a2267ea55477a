package com.cyreto.studentupzm.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 类的作用: 微信会调此类
 */
public class WXEntryActivity extends WXCallbackActivity {
}
