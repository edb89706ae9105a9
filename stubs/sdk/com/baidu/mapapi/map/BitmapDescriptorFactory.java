package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: icons from the usual sources (nothing is drawn).
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) { return new BitmapDescriptor(); }

    public static BitmapDescriptor fromView(View view) { return new BitmapDescriptor(); }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) { return new BitmapDescriptor(); }

    public static BitmapDescriptor fromPath(String path) { return new BitmapDescriptor(); }

    public static BitmapDescriptor fromAsset(String name) { return new BitmapDescriptor(); }

    public static BitmapDescriptor fromFile(String name) { return new BitmapDescriptor(); }
}
