// Stand-in for the Baidu Map SDK (not the real SDK): what BaiduMap.addOverlay returns. A
// polygon is a plain Overlay; a marker is a Marker.
package com.baidu.mapapi.map;

public class Overlay {

    Overlay() {
    }
}
