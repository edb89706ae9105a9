/*
 * Holds a Baidu OverlayOptions builder for subclasses such as RrkdPolylineOptions to share.
 */
package cn.weldetro.merchant.map.model;

import com.baidu.mapapi.map.OverlayOptions;

public class RrkdOverlayOptions {
    /**
     * Package-private so the factories in this package can read the SDK builder directly.
     */
    OverlayOptions mOverlayOptions;
    RrkdOverlayOptions(OverlayOptions overlayOptions){
        mOverlayOptions = overlayOptions;
    }
}
