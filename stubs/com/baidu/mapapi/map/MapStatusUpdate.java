// Stand-in for the Baidu Map SDK (not the real SDK): a change of the map centre or zoom; the
// stand-in BaiduMap.animateMapStatus has no map to move, so it holds nothing.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
