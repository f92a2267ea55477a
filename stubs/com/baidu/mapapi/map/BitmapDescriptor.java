// Stand-in for the Baidu Map SDK (not the real SDK): a marker or location icon. The stand-in map
// draws nothing, so it holds nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
