/*
 * Manages a departure marker view shown as the map's top view. addMarker creates a
 * DepartureMarkerWrapperView, installs it with setTopViewToCenter using the values 0.5f and 1.0f,
 * and returns a holder for it. The instance methods forward to that view and do nothing when it is
 * null. removeMarker is static and removes the map's current top view without going through any
 * holder instance.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.map.mapbusiness.departure.widget.DepartureMarkerView;

/**
 * 起点标记
 */
public class HpDepartureMarker {
    /**
     * Stays null unless set by addMarker.
     */
    public DepartureMarkerWrapperView marker = null;

    /**
     * Returns null when either context or map is null, so callers must check the result.
     */
    public static HpDepartureMarker addMarker(Context context, Map map) {

        SystemUtils.log(Log.INFO, "HpDepartureMarker", "addDepartureMarker()", (Throwable) null);

        if (context != null) {
            if (map != null) {

                HpDepartureMarker departureMarker = new HpDepartureMarker();
                DepartureMarkerWrapperView marker = new DepartureMarkerWrapperView(context);
                departureMarker.marker = marker;
                map.setTopViewToCenter(marker, 0.5f, 1.0f);
                SystemUtils.log(Log.INFO, "HpDepartureMarker", "addDepartureMarker()  执行", (Throwable) null);
                return departureMarker;
            }
            return null;
        }
        return null;
    }

    /**
     * Removes whatever top view the map holds, even if it was not added by addMarker.
     */
    public static void removeMarker(Map map) {

        SystemUtils.log(Log.INFO, "HpDepartureMarker", "removeMarker()", (Throwable) null);

        if (map != null) {
            map.removeTopView();
        }
    }

    public void enLarge() {
        if (this.marker != null) {
            this.marker.enLarge();
        }
    }

    /**
     * Returns 0 when there is no marker. Android views also report 0 height until they have been
     * laid out.
     */
    public int getMakerHeight() {
        if (this.marker != null) {
            return this.marker.getHeight();
        }
        return 0;
    }

    public DepartureMarkerWrapperView getMarker() {
        return this.marker;
    }

    public void setMainColor(int iColor, int iCircleColor, int iFontColor) {
        if (this.marker != null) {
            this.marker.setMainColor(iColor, iCircleColor, iFontColor);
        }
    }

    //转正常状态
    public void setNormal() {
        if (this.marker != null) {
            this.marker.setNormal();
        }
    }

    /**
     * With no marker, no animation starts and listener is never called.
     */
    public void startJumpAnimation(DepartureMarkerView.AnimationFinishListener listener) {
        if (this.marker != null) {
            this.marker.startJump(listener);
        }
    }

    public void startLoadingAnimation() {
        if (this.marker != null) {
            this.marker.startLoading();
        }
    }
}
