package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

// Stand-in for the Baidu map SDK's PolylineOptions: what a Polyline is made from.
public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width = 5, color = 0xFF000000, zIndex;
    private boolean visible = true, dottedLine;
    private BitmapDescriptor customTexture;
    private List<BitmapDescriptor> customTextureList;
    private List<Integer> textureIndex;

    /**
     * Any list is kept here, null or with fewer than two points, while the Baidu SDK throws
     * IllegalArgumentException for a null list, fewer than two points or a null point.
     */
    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }

    public PolylineOptions width(int width) { this.width = width; return this; }

    public PolylineOptions color(int color) { this.color = color; return this; }

    public PolylineOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }

    public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }

    public PolylineOptions dottedLine(boolean dottedLine) { this.dottedLine = dottedLine; return this; }

    public PolylineOptions customTexture(BitmapDescriptor texture) { customTexture = texture; return this; }

    public PolylineOptions customTextureList(List<BitmapDescriptor> textures) { customTextureList = textures; return this; }

    public PolylineOptions textureIndex(List<Integer> index) { textureIndex = index; return this; }

    public List<LatLng> getPoints() { return points; }

    public int getWidth() { return width; }

    public int getColor() { return color; }

    public int getZIndex() { return zIndex; }

    public boolean isVisible() { return visible; }

    public boolean isDottedLine() { return dottedLine; }

    public BitmapDescriptor getCustomTexture() { return customTexture; }

    public List<BitmapDescriptor> getCustomTextureList() { return customTextureList; }

    public List<Integer> getTextureIndexs() { return textureIndex; }

    @Override
    Overlay create() {
        return new Polyline(this);
    }
}
