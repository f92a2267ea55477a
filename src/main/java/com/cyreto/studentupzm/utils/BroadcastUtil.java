/*
 * Sends, receives and stops app-internal broadcasts by action name through the context given at
 * construction. Receivers registered with createBroadcast must later be passed to cancelBroadcast
 * on the same context.
 */
package com.cyreto.studentupzm.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Broadcasts inside the app by action name (e.g. "community_comment" after a comment is posted).
 */
public class BroadcastUtil {

    private final Context context;

    public BroadcastUtil(Context context) {
        this.context = context;
    }

    public void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        // Setting the package limits delivery to receivers inside this app; other apps never see
        // the intent.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void createBroadcast(BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        // On API 33 and later the not-exported flag stops broadcasts from other apps from reaching
        // the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void cancelBroadcast(BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException if the receiver was never registered on this
        // context or was already unregistered.
        context.unregisterReceiver(receiver);
    }
}
