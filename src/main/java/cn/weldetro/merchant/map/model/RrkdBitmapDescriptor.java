/*
 * Holds one Baidu BitmapDescriptor so map icons can travel through the app's own type.
 */
package cn.weldetro.merchant.map.model;

import com.baidu.mapapi.map.BitmapDescriptor;

public class RrkdBitmapDescriptor {

    public BitmapDescriptor bitmapDescriptor;

    RrkdBitmapDescriptor() {
    }

    RrkdBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }
}
