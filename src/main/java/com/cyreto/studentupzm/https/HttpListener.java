/*
 * A no-op IHttpListener, so a caller can subclass it and override only the callbacks it needs.
 */
package com.cyreto.studentupzm.https;

import com.alibaba.fastjson.JSONObject;

/**   
 * 返回内容监听的空实现
 */
public class HttpListener implements IHttpListener{

    @Override
    public void onResponse(String response) {
    }
    
    @Override
    public void onResponseJson(JSONObject response) {
    }

    @Override
    public void onError(String errorMsg) {
    	
    }
    
}
