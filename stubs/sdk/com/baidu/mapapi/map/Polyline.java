/*
 * The options' custom textures are not copied here, unlike the Baidu SDK, which draws with them.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

// Stand-in for the Baidu map SDK's Polyline: a line overlay through points.
public class Polyline extends Overlay {
    private List<LatLng> points;
    private boolean dottedLine;
    private int width, color;

    Polyline(PolylineOptions o) {
        points = o.getPoints();
        dottedLine = o.isDottedLine();
        width = o.getWidth();
        color = o.getColor();
        zIndex = o.getZIndex();
        visible = o.isVisible();
    }

    public void setPoints(List<LatLng> points) { this.points = points; }

    public List<LatLng> getPoints() { return points; }

    public void setDottedLine(boolean dottedLine) { this.dottedLine = dottedLine; }

    public boolean isDottedLine() { return dottedLine; }

    public void setWidth(int width) { this.width = width; }

    public int getWidth() { return width; }

    public void setColor(int color) { this.color = color; }

    public int getColor() { return color; }
}
