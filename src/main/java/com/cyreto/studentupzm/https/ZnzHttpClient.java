package com.cyreto.studentupzm.https;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The app's HTTP client. Requests go to the server named by the system property
 * {@link #SERVER_PROPERTY} when it is set (the path from "/api" on is kept).
 */
public class ZnzHttpClient {

    public static final String SERVER_PROPERTY = "studentupzm.server";

    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The address to call: with the server setting, e.g. "http://127.0.0.1:8080", the scheme and host
     * of url are replaced by it and its path from "/api" on is kept; otherwise url unchanged.
     */
    public static String url(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int index = url.indexOf("/api", url.indexOf('/', url.indexOf("://") + 3));
        if (index < 0) {
            return url;
        }
        return server + url.substring(index);
    }

    /** Posts the form params; responseHandler runs on the calling (main) thread's looper. */
    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(context, url(url), params, responseHandler);
    }
}
