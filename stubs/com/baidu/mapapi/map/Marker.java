// Stand-in for the Baidu Map SDK (not the real SDK): a marker added through MarkerOptions. It
// keeps its position so a test can tell markers apart.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private final LatLng position;

    Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
