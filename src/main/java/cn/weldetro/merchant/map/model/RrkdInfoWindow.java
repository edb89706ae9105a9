/*
 * Info window that takes the app's coordinate and bitmap wrappers and unwraps them for Baidu's
 * InfoWindow. Its content is either a live view, or a bitmap with a click listener, placed with
 * the given vertical offset.
 */
package cn.weldetro.merchant.map.model;

import android.view.View;

import com.baidu.mapapi.map.InfoWindow;

public class RrkdInfoWindow extends InfoWindow {

    public RrkdInfoWindow(View view, RrkdLatLng rrkdLatLng, int yOffset) {
        super(view, RrkdLatLngFactory.decodeLatLng(rrkdLatLng), yOffset);
    }

    public RrkdInfoWindow(RrkdBitmapDescriptor bitmapDescriptor, RrkdLatLng rrkdLatLng, int yOffset, OnRrkdInfoWindowClickListener rrkdInfoWindowClickListener) {
        super(RrkdBitmapDescriptorFactory.decodeBitmapDescriptor(bitmapDescriptor), RrkdLatLngFactory.decodeLatLng(rrkdLatLng), yOffset, rrkdInfoWindowClickListener);
    }

    /**
     * Adds nothing to the SDK listener; it lets callers name the click callback with an app type.
     */
    public interface OnRrkdInfoWindowClickListener extends InfoWindow.OnInfoWindowClickListener {
    }
}
