package com.cyreto.studentupzm.https;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * The app's HTTP client. Requests go to the server named by the system property
 * {@link #SERVER_PROPERTY} when it is set (the path from "/api" on is kept).
 */
public class ZnzHttpClient {

    public static final String SERVER_PROPERTY = "studentupzm.server";

    /**
     * loopj runs every request with its one shared HttpContext, where HttpClient keeps the request's
     * connection; a request finishing while another runs then reads the other's (released) connection
     * and fails with "Connection has been shut down". Each request gets a context of its own here,
     * backed by the shared one.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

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
