// Stand-in for the Baidu Map SDK (not the real SDK): outline width and colour of a polygon; the
// stand-in map draws nothing, so they are not kept.
package com.baidu.mapapi.map;

public class Stroke {

    public Stroke(int width, int color) {
    }
}
