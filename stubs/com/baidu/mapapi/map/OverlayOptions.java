// Stand-in for the Baidu Map SDK (not the real SDK): the common type of MarkerOptions and
// PolygonOptions; each makes the overlay that BaiduMap.addOverlay records.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
