// Stand-in for the Umeng update SDK (not the real SDK). update() asks no server: on the next
// main-loop pass it compares the system property "studentupzm.update.version" with the app's
// versionName. A newer version gives UpdateStatus.Yes with an UpdateResponse (and the dialog,
// if auto popup is on); otherwise UpdateStatus.No with no response. The listener is read when
// the answer arrives, so it may be set just after update() is called.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener listener;
    private static boolean autoPopup = true;

    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String latest = System.getProperty("studentupzm.update.version");
                UpdateResponse response = null;
                if (latest != null && compareVersions(latest, appVersion(context)) > 0) {
                    response = new UpdateResponse(latest);
                }
                if (listener != null) {
                    listener.onUpdateReturned(response != null ? UpdateStatus.Yes : UpdateStatus.No,
                            response);
                }
                if (response != null && autoPopup) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(response.version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** Compares dotted versions part by part as numbers; a missing or non-numeric part counts as 0. */
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = Integer.compare(part(pa, i), part(pb, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[i]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
