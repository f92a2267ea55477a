// Stand-in for the Baidu Location SDK (not the real SDK). start() posts one fix to the main
// looper and hands it to every registered listener. The fix is taken from the system properties
// "studentupzm.location.lat" / "studentupzm.location.lng" (default 32.0415, 118.7781); the
// options are ignored. stop() drops a fix that has not been delivered yet.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final double DEFAULT_LAT = 32.0415;
    private static final double DEFAULT_LNG = 118.7781;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation(
                    coordinate("studentupzm.location.lat", DEFAULT_LAT),
                    coordinate("studentupzm.location.lng", DEFAULT_LNG), 0f);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        handler.post(deliver);
    }

    public void stop() {
        handler.removeCallbacks(deliver);
    }

    private static double coordinate(String property, double fallback) {
        String value = System.getProperty(property);
        return value == null ? fallback : Double.parseDouble(value);
    }
}
