/*
 * Draws the bitmap for one overlay of a traffic-light bubble. It matches the bubble's marker
 * position against three RouteTrafficLightBubble instances and passes the overlay's
 * TrafficLightBitmapOpt values to the matching instance's getMarkerBitmap. It checks the primary
 * bubble first, then chooses between left and right.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.map.alpha.maps.internal.RouteTrafficLightBubble;
import com.didi.map.outer.model.LatLng;

public class RouteTrafficBubbleBitmapLoader extends BaseBubbleBitmapLoader {

    public static final String TAG = "RouteTrafficBubbleBitmapLoader";
    /**
     * These three are the bubbles matched by position; each one renders the bitmaps for its own
     * marker.
     */
    public final RouteTrafficLightBubble leftBubble;
    public final RouteTrafficLightBubble rightBubble;
    public final RouteTrafficLightBubble primaryBubble;

    public RouteTrafficBubbleBitmapLoader(@NonNull Context context, RouteTrafficLightBubble leftBubble,
                                          RouteTrafficLightBubble rightBubble, RouteTrafficLightBubble primaryBubble) {
        super(context);
        this.leftBubble = leftBubble;
        this.rightBubble = rightBubble;
        this.primaryBubble = primaryBubble;
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int index) {
        LatLng position = bubble.getMarkerOptions().getPosition();
        if (primaryBubble.isSameBubble(position)) {
            // A missing overlay is logged with its index and the overlay count, and no bitmap is
            // drawn.
            Bubble.OverlayRect overlay = bubble.getOverlayRectCompatibleV2(index);
            if (overlay == null) {
                HWLog.i("RouteTrafficLight",
                        "loadBubbleBitmap overlay null=" + index + "====" + bubble.getOverlayRectCnt() + "===" + bubble);
                return null;
            } else {
                // resourcePaths must hold a TrafficLightBitmapOpt; any other type makes this cast
                // throw a ClassCastException.
                final TrafficLightBitmapOpt opt =
                        (TrafficLightBitmapOpt) overlay.resourcePaths;
                String strImg = opt.getFileName(0);
                // Only the first file name is used, and the fifth argument is always an empty
                // string.
                return primaryBubble.getMarkerBitmap(context, opt.getContent(), opt.getCount(), strImg, "", overlay.isV2, opt.getDirection(), opt.isNight());
            }
        } else {
            Bitmap bitmap;
            RouteTrafficLightBubble routeTrafficLightBubble;
            LatLng position1 = bubble.getMarkerOptions().getPosition();
            // 1 means left and 2 means right. A position that matches neither left nor primary is
            // still drawn by rightBubble.
            int type = leftBubble.isSameBubble(position1) ? 1 : 2;

            Bubble.OverlayRect overlay = bubble.getOverlayRectCompatibleV2(index);
            if (overlay == null) {
                HWLog.i("RouteTrafficLight",
                        "loadBubbleBitmap overlay null=" + index + "====" + bubble.getOverlayRectCnt() + "===" + bubble);
                return null;
            } else if (type == 1) {
                final TrafficLightBitmapOpt opt =
                        (TrafficLightBitmapOpt) overlay.resourcePaths;
                String strImg = opt.getFileName(0);
                routeTrafficLightBubble = leftBubble;
                bitmap = routeTrafficLightBubble.getMarkerBitmap(context, opt.getContent(), opt.getCount(), strImg, "", overlay.isV2, opt.getDirection(), opt.isNight());
            } else {
                final TrafficLightBitmapOpt opt =
                        (TrafficLightBitmapOpt) overlay.resourcePaths;
                String strImg = opt.getFileName(0);
                routeTrafficLightBubble = rightBubble;
                bitmap = routeTrafficLightBubble.getMarkerBitmap(context, opt.getContent(), opt.getCount(), strImg, "", overlay.isV2, opt.getDirection(), opt.isNight());
            }
            return bitmap;
        }
    }
}
