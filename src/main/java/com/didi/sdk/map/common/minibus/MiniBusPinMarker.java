/*
 * Places a mini-bus pin view as the map's top view and forwards loading, jump and normal-state
 * calls to it. addMarker creates and positions the wrapper. Each instance method does nothing when
 * no wrapper exists, and removal works on the map rather than on an instance.
 */
package com.didi.sdk.map.common.minibus;

import androidx.annotation.Nullable;

import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;

public class MiniBusPinMarker {
    public MiniBusPinMarkerWrapperView markerWrapper = null;

    public MiniBusPinMarkerWrapperView getMarker() {
        return this.markerWrapper;
    }

    @Nullable
    public static MiniBusPinMarker addMarker(@Nullable CommonSelectorParamConfig commonSelectorParamConfig) {
        // Returns null without touching the map when the config or its context is missing.
        if (commonSelectorParamConfig == null || commonSelectorParamConfig.getContext() == null) {
            return null;
        }
        MiniBusPinMarker miniBusPinMarker = new MiniBusPinMarker();
        miniBusPinMarker.markerWrapper = new MiniBusPinMarkerWrapperView(commonSelectorParamConfig.getContext());
        miniBusPinMarker.markerWrapper.initView();
        // The offset is half the station dot size; for example, a 20px dot gives 10. The anchor
        // 0.5, 1.0 centres the view horizontally at its bottom edge.
        int dimensionPixelOffset = commonSelectorParamConfig.getContext().getResources().getDimensionPixelOffset(R.dimen.commonpoiselect_minibus_station_dot_size) / 2;
        commonSelectorParamConfig.getMap().setTopViewToCenter(miniBusPinMarker.getMarker(), 0.5f, 1.0f, dimensionPixelOffset);
        // The bar animation starts only after the view has been attached to the map.
        miniBusPinMarker.markerWrapper.animateBar();
        return miniBusPinMarker;
    }

    /**
     * Removes whatever top view the map holds. It does nothing for a null config, and it leaves
     * the instance's markerWrapper set.
     */
    public static void removeMarker(@Nullable CommonSelectorParamConfig commonSelectorParamConfig) {
        if (commonSelectorParamConfig != null) {
            commonSelectorParamConfig.getMap().removeTopView();
        }
    }

    /**
     * Returns 0 when no wrapper has been created.
     */
    public int getMakerHeight() {
        MiniBusPinMarkerWrapperView miniBusPinMarkerWrapperView = this.markerWrapper;
        if (miniBusPinMarkerWrapperView != null) {
            return miniBusPinMarkerWrapperView.getHeight();
        }
        return 0;
    }

    public void setNormal() {
        MiniBusPinMarkerWrapperView miniBusPinMarkerWrapperView = this.markerWrapper;
        if (miniBusPinMarkerWrapperView != null) {
            miniBusPinMarkerWrapperView.setNormal();
        }
    }

    public void startJumpAnimation(MiniBusPinMarkerView.AnimationFinishListener animationFinishListener) {
        MiniBusPinMarkerWrapperView miniBusPinMarkerWrapperView = this.markerWrapper;
        if (miniBusPinMarkerWrapperView != null) {
            miniBusPinMarkerWrapperView.startJump(animationFinishListener);
        }
    }

    public void startLoadingAnimation() {
        MiniBusPinMarkerWrapperView miniBusPinMarkerWrapperView = this.markerWrapper;
        if (miniBusPinMarkerWrapperView != null) {
            miniBusPinMarkerWrapperView.startLoading();
        }
    }
}
