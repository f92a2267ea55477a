// Stand-in for the Baidu Map SDK (not the real SDK): a marker added through MarkerOptions. A test
// tells markers apart by their order in BaiduMap.getOverlays().
package com.baidu.mapapi.map;

public class Marker extends Overlay {

    Marker() {
    }
}
