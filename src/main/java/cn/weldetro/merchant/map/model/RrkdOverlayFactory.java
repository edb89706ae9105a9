/*
 * Moves between the overlay wrappers and Baidu SDK types in both directions, without copying
 * anything.
 */
package cn.weldetro.merchant.map.model;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

public class RrkdOverlayFactory {
    /**
     * Returns the SDK builder that the wrapper holds, not a copy, so later changes made through
     * the wrapper reach the same object.
     */
    public static OverlayOptions decodeOverlayOptions(RrkdOverlayOptions options) {
        return options.mOverlayOptions;
    }

    public static RrkdOverlay decodeRrkdOverylay(Overlay overlay) {
        return new RrkdOverlay(overlay);
    }

}
