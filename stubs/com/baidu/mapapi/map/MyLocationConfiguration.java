// Stand-in for the Baidu Map SDK (not the real SDK): how the my-location dot is drawn (mode,
// direction on/off, icon). The stand-in map draws no dot, so the values are not kept.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection,
                                   BitmapDescriptor customMarker) {
    }
}
