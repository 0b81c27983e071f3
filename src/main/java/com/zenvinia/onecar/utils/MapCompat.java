/*
 * Routes padding and camera animation so that MapVendor.GOOGLE maps keep a fixed padding of 20 on
 * every side, and the caller's padding applies only during camera animations; other vendors pass
 * straight through. setPadding stores the requested values in one static Padding shared by every
 * map, so the last call on any GOOGLE map sets the padding used for all of them. animateCamera
 * sets the stored padding, or for BOUNDS_RECT and ELEMENTS_BOUNDS_RECT the update's own padding,
 * then starts the animation and restores 20.
 */
package com.zenvinia.onecar.utils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.Padding;

public class MapCompat {

    private final static Padding defaultPadding = new Padding();

    public static void setPadding(Map map, int left, int top, int right, int bottom) {
        if (map.getMapVendor() == MapVendor.GOOGLE) {
            defaultPadding.left = left;
            defaultPadding.top = top;
            defaultPadding.right = right;
            defaultPadding.bottom = bottom;

            applyFixedPadding(map);
        } else {
            map.setPadding(left, top, right, bottom);
        }
    }

    private static void applyFixedPadding(Map map) {
        map.setPadding(20, 20, 20, 20);
    }

    private static Padding getPadding(Map map) {
        if (map.getMapVendor() == MapVendor.GOOGLE) {
            // The live padding of a GOOGLE map is kept at 20, so the stored request is returned
            // instead of the map's.
            return new Padding(defaultPadding);
        }

        return map.getPadding();
    }

    private static final int DURATION = 250;

    public static void animateCamera(Map map, CameraUpdate cameraUpdate, int duration, Map.CancelableCallback callback) {
        if (cameraUpdate == null) {
            // A null update returns without animating or calling the callback.
            return;
        }

        if (map.getMapVendor() == MapVendor.GOOGLE) {
            CameraUpdate.CameraUpdateParams params = cameraUpdate.getParams();
            if (params == null) {
                return;
            }
            Padding padding = getPadding(map);

            switch (params.type) {
                case ZOOM_IN:
                case ZOOM_OUT:
                case ZOOM_TO:
                case ZOOM_BY:
                case CENTER:
                case CENTER_ZOOM:
                case BOUNDS:
                case SCROLL_BY:
                case ROTATE_TO:
                case CAMERA_POSITION:
                    map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                    map.animateCamera(cameraUpdate, duration, callback);
                    applyFixedPadding(map);
                    break;
                case BOUNDS_RECT:
                case ELEMENTS_BOUNDS_RECT: {
                    map.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
                    map.animateCamera(cameraUpdate, duration, callback);
                    applyFixedPadding(map);
                    break;
                }
                // Types not listed are dropped: no animation runs and the callback is not called.
                default:
                    break;
            }
        } else {
            map.animateCamera(cameraUpdate, duration, callback);
        }
    }
}
