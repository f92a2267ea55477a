// Stand-in for the Baidu Map SDK (not the real SDK): a latitude/longitude pair. The stand-in map
// draws nothing and the app reads no coordinates back, so the values are not kept.
package com.baidu.mapapi.model;

public class LatLng {

    public LatLng(double latitude, double longitude) {
    }
}
