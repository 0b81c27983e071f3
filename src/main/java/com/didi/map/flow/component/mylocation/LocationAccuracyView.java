/*
 * Draws a circle around the location fix whose radius follows the reported accuracy. setVisible
 * drives showCircle and hideCircle. While the circle is shown, updateLocation rebuilds it when the
 * fix really moves, caps the radius at 500 and eases it to the new value in ten 16 ms steps on the
 * handler. An accuracy under 30 hides the circle or keeps it from showing. The circle, the shown
 * flag, the last fix and the radius are shared state between these calls.
 */
package com.didi.map.flow.component.mylocation;

import android.os.Handler;

import com.didi.common.map.Map;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;

public class LocationAccuracyView {
    private Circle accuracyCircle;
    /**
     * Target radius from the last accepted accuracy, capped at 500; a newly built circle starts at
     * this value.
     */
    private float accuracyRadius;
    private boolean circleShown;
    private LatLng lastLatLng;
    private LatLng center;
    private int fillColor;
    private int strokeColor;
    private Map map;
    /**
     * When null, updateLocation sets the new radius at once instead of animating it.
     */
    private Handler handler;
    private int animStep;
    private Runnable animRunnable;

    /**
     * Acts only when the circle is not already shown and accuracyRadius is at least 30; it is
     * centred on center.
     */
    private void showCircle() {
        if (!circleShown && !(accuracyRadius < 30.0F)) {
            circleShown = true;
            if (map != null) {
                CircleOptions circleOptions = (new CircleOptions())
                        .center(center)
                        .radius((double) accuracyRadius)
                        .fillColor(fillColor)
                        .strokeColor(strokeColor)
                        .strokeWidth(2.0F);
                accuracyCircle = map.addCircle(circleOptions);
            }
        }
    }

    /**
     * Does nothing without a map or a circle; otherwise it takes the circle off the map and lets
     * showCircle draw again.
     */
    public final void hideCircle() {
        if (map != null && accuracyCircle != null) {
            map.remove(accuracyCircle);
            circleShown = false;
        }
    }

    public final void setVisible(boolean visible) {
        if (visible) {
            showCircle();
        } else {
            hideCircle();
        }
    }

    public final void updateLocation(final LatLng latLng, final float accuracy) {
        // An update applies only while the circle is shown and the accuracy is at least 30; for
        // example, an accuracy of 25 hides the circle instead.
        if (circleShown && !(accuracy < 30.0F)) {
            // Rebuilds the circle when none exists, there is no earlier fix, or the fix moved 20 or
            // more units on either axis. The new circle starts at the previous accuracyRadius.
            if (accuracyCircle == null || latLng != null
                    && (lastLatLng == null || isLocationChanged(lastLatLng, latLng))) {
                final CircleOptions circleOptions = (new CircleOptions())
                        .center(latLng)
                        .radius((double) accuracyRadius)
                        .fillColor(fillColor)
                        .strokeColor(strokeColor)
                        .strokeWidth(2.0F);
                if (accuracyCircle != null) {
                    map.remove(accuracyCircle);
                }
                accuracyCircle = map.addCircle(circleOptions);
            }

            lastLatLng = latLng;
            accuracyRadius = accuracy;
            // Example: an accuracy of 800 is stored as 500, so the circle never grows past 500.
            if (accuracyRadius >= 500.0F) {
                accuracyRadius = 500.0F;
            }

            if (accuracyCircle == null) {
                return;
            }
            final double startRadius = accuracyCircle.getRadius();
            // Example: going from radius 100 to a target of 200 gives a step of 10, so the runs
            // set radii 100, 110 and so on up to 200.
            final double step = (accuracyRadius - startRadius) / 10.0D;
            animStep = 0;
            if (handler != null) {
                if (animRunnable != null) {
                    handler.removeCallbacks(animRunnable);
                }
                // Grows or shrinks the radius towards the new accuracy in small steps
                animRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (accuracyCircle != null) {
                            accuracyCircle.setRadius(startRadius + animStep * step);
                        }
                        // animStep runs from 0 to 10, so the runnable runs 11 times about 16 ms
                        // apart and ends exactly on the target. A newer update cancels any run
                        // still pending before starting its own.
                        if (animStep++ < 10) {
                            handler.postDelayed(this, 16L);
                        }
                    }
                };
                handler.post(animRunnable);
            } else {
                accuracyCircle.setRadius((double) accuracyRadius);
            }
        } else {
            hideCircle();
        }
    }

    /**
     * Scales both coordinates by one million and truncates to int. A latitude shift of 0.00003
     * gives 30 and counts as a move; 0.00001 gives 10 and does not. A null on either side counts
     * as no move.
     */
    private boolean isLocationChanged(LatLng from, LatLng to) {
        if (from != null && to != null) {
            int latDifference = (int) (from.latitude * 1E06 - to.latitude * 1E06);
            int lngDifference = (int) (from.longitude * 1E06 - to.longitude * 1E06);
            return Math.abs(latDifference) >= 20 || Math.abs(lngDifference) >= 20;
        }
        return false;
    }
}
