// Stand-in for the Baidu Map SDK (not the real SDK): a change of the map status, either a new
// centre or a new zoom level; BaiduMap.animateMapStatus applies it at once.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
