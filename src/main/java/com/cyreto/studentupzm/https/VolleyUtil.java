/*
 * Holds the one Volley request queue used for network images. It creates the queue on first use
 * and returns the same queue while the application context stays the same.
 */
package com.cyreto.studentupzm.https;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Shared Volley queue for network images (one per application).
 */
public class VolleyUtil {

    private static RequestQueue httpImageViewQueue;
    private static Context queueContext;

    public static synchronized RequestQueue getHttpImageViewQueue(Context context) {
        Context appContext = context.getApplicationContext();
        // A new queue is built only on first use or when a different application context is
        // passed.
        if (httpImageViewQueue == null || queueContext != appContext) {
            if (httpImageViewQueue != null) {
                // The old queue is stopped so its worker threads do not keep running once it is
                // replaced.
                httpImageViewQueue.stop();
            }
            httpImageViewQueue = Volley.newRequestQueue(appContext);
            queueContext = appContext;
        }
        return httpImageViewQueue;
    }
}
