// Stand-in for the Baidu Map SDK (not the real SDK): builder of a polygon overlay. The stand-in
// map draws nothing, so the points, stroke and fill colour are not kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolygonOptions extends OverlayOptions {

    public PolygonOptions points(List<LatLng> points) {
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Overlay();
    }
}
