/*
 * Converts the app's marker options into Baidu MarkerOptions and wraps SDK markers back into
 * RrkdMarker objects. decodeMarkerOptions copies each option only when it is non-null, so any
 * option left unset keeps the SDK builder's default. The other two methods wrap a marker returned
 * by the map and attach a MapView to an existing wrapper.
 */
package cn.weldetro.merchant.map.model;

import cn.weldetro.merchant.map.MapView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

public class RrkdMarkerFactory {
    /**
     * Builds a new SDK builder on each call and tests the options one by one, so the result holds
     * only the fields the caller actually filled in.
     */
    public static MarkerOptions decodeMarkerOptions(RrkdMarker.RrkdMarkerOptions options) {
        MarkerOptions markerOptions = new MarkerOptions();
        if (options.getDraggable() != null)
            markerOptions.draggable(options.getDraggable());

        if (options.getFlat() != null)
            markerOptions.flat(options.getFlat());

        if (options.getGps() != null) {
            // gps 坐标不会设置到 MarkerOptions
        }
        if (options.getPerspective() != null)
            markerOptions.perspective(options.getPerspective());

        if (options.getVisible() != null)
            markerOptions.visible(options.getVisible());

        // The anchor needs both coordinates, so a U without a V, or a V without a U, is ignored.
        if (options.getAnchorU() != null && options.getAnchorV() != null)
            markerOptions.anchor(options.getAnchorU(), options.getAnchorV());

        // The icon wrapper is turned into an SDK descriptor by RrkdBitmapDescriptorFactory.
        if (options.getIcon() != null)
            markerOptions.icon(RrkdBitmapDescriptorFactory.decodeBitmapDescriptor(options.getIcon()));

        if (options.getZIndex() != null)
            markerOptions.zIndex(options.getZIndex());

        // Copies the latitude and longitude into a fresh SDK LatLng rather than passing the app's
        // point type.
        if (options.getPosition() != null)
            markerOptions.position(
                    new LatLng(options.getPosition().latitude, options.getPosition().longitude));

        // The title is turned into a String with toString().
        if (options.getTitle() != null)
            markerOptions.title(options.getTitle().toString());

        return markerOptions;
    }


    public static RrkdMarker decodeRrkdMarker(Marker marker) {
        return new RrkdMarker(marker);
    }

    public static void setRrkdMapView(RrkdMarker rrkdMarker, MapView mapView){
        rrkdMarker.setMapView(mapView);
    }
}
