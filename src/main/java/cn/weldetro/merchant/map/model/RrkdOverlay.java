/*
 * Wraps a Baidu Overlay so code outside this package can take it off the map without touching SDK
 * types.
 */
package cn.weldetro.merchant.map.model;

import com.baidu.mapapi.map.Overlay;

public class RrkdOverlay {
    Overlay mOverlay;
    /**
     * Package-private, so instances come from RrkdOverlayFactory or other code in this package.
     */
    RrkdOverlay(Overlay overlay) {
        mOverlay = overlay;
    }

    public void remove(){
        mOverlay.remove();
    }
}
