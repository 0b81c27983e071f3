/*
 * Wraps a marker view that is placed on the map and animated. Instances come only from addMarker2,
 * which builds a PoiConfirmMarkerWrapperView, passes it to setTopViewToCenter and plays animateIn.
 * The instance methods then start, stop or reset that view's loading animation.
 */
package com.didi.map.poiconfirm.pinmarker;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerWrapperView;
import com.sdk.poibase.PoiBaseLog;

/**
 * 地图上的大头针
 */
public class PinMarker {

    private static final String logTag = "PinMarker";
    private PoiConfirmMarkerWrapperView markerView = null;

    private PinMarker() {
    }

    /**
     * Calls stopLoading with the listener, so this call also ends the loading animation.
     */
    public final void setAnimationFinishListener(PoiConfirmMarkerView.AnimationFinishListener listener) {
        if (markerView != null) {
            markerView.stopLoading(listener);
        }
    }

    public final void startAnimation() {
        if (markerView != null) {
            markerView.startLoading();
        }
    }

    /**
     * Uses reset rather than stopLoading, and takes no listener.
     */
    public final void stopAnimation() {
        if (markerView != null) {
            markerView.reset();
        }
    }

    public static PinMarker addMarker2(final PoiConfirmSelectorConfig config, LatLng now) {
        // Returns null without a config or context; config.map must also be non-null.
        if (config == null || config.context == null) {
            return null;
        }
        PoiBaseLog.b("pinmarker", "addMarker()");
        PinMarker poiFloatMarker = new PinMarker();
        poiFloatMarker.markerView = new PoiConfirmMarkerWrapperView(config.context);
        // Passes fractions 0.5 and 1.0 plus a 6 dp offset converted to pixels.
        config.map.setTopViewToCenter(poiFloatMarker.markerView, 0.5f, 1.0f,
                PoiConfirmCommonUtil.dpToPx(config.context, 6.0F));
        poiFloatMarker.markerView.animateIn();
        return poiFloatMarker;
    }

}
