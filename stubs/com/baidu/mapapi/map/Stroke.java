// Stand-in for the Baidu Map SDK (not the real SDK): outline width and colour of a polygon.
package com.baidu.mapapi.map;

public class Stroke {

    final int width;
    final int color;

    public Stroke(int width, int color) {
        this.width = width;
        this.color = color;
    }
}
