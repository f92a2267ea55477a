package com.cyreto.studentupzm.https;

import com.alibaba.fastjson.JSONObject;

/**   
 *  返回内容接口监听
 */
public interface IHttpListener {

    /**
     * 对返回成功的结果处理结果
     */
    public void onResponse(String responseStr);
    /**
     * 对返回成功的结果处理结果
     */
    public void onResponseJson(JSONObject response);

    /**
     * 对返回错误的结果处理
     */
    public void onError(String errorMsg);

}
