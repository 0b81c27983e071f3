/*
 * Animates circles on a map as a repeating scan effect, stepped by a Handler every 50
 * milliseconds. The outer animate() moves a shared tick counter and has each ScanningCircle apply
 * the timed segment that the tick falls in to its radius and to its fill and stroke alpha. Radius
 * is kept in pixel units and converted to meters at the zoom that the camera listener keeps
 * current.
 */
package com.zenvinia.sdk.view.map;

import android.graphics.Paint;
import android.os.Handler;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.LatLng;

import java.util.List;

public class MapScanningCircle implements Map.OnCameraChangeListener {
    private LatLng center;
    private double zoom;
    private float maxRadius;

    private int tick;
    private Handler handler;
    private boolean running;

    private ScanningCircle[] circles;

    /**
     * Ground meters per pixel for 256-pixel tiles, scaled by cos(latitude). At latitude 0 and zoom
     * 10 this is 40076000 / 1024 / 256 ≈ 152.9 m; at latitude 60 it halves to about 76.4 m.
     */
    public static double getMetersPerPixel(double latitude, double zoom) {
        double rMax = 4.0076E07; // equatorial perimeter of earth
        double rZoom = Math.pow(2, zoom);
        double tileMax = rMax / rZoom;

        double realZoom = Math.cos(latitude * Math.PI / 180);
        double meterPixel = (tileMax / 256) * realZoom;
        return meterPixel;
    }

    private class ActionMeta {
        protected float velocity;
        protected float acceleration;
        protected int scale;
        protected int duration; // ticks

        /**
         * Returns scale times the distance covered between step i-1 and step i under constant
         * acceleration, which is (velocity + acceleration*(i - 0.5)) * scale. For velocity 1,
         * acceleration 2, scale 3 and i 2: (6 - 2) * 3 = 12.
         */
        protected float advance(int i, float c) {
            float j = velocity * i + acceleration * i * i / 2;
            float k = velocity * (i - 1) + acceleration * (i - 1) * (i - 1) / 2;
            return (j - k) * scale;
        }
    }

    private class AlphaMeta extends ActionMeta {
        private int startAlpha;

        @Override
        protected final float advance(int i, float c) {
            // Integer division: c 200, startAlpha 100 and i 4 give a velocity of 25.
            velocity = ((int) c - startAlpha) / i;
            return super.advance(i, c);
        }
    }


    private class ScanningCircle {
        MapScanningCircle owner;

        private Circle circle;
        private Paint fillPaint;
        private Paint strokePaint;

        private List<ActionMeta> radiusMetas;
        private List<AlphaMeta> fillAlphaMetas;
        private List<AlphaMeta> strokeAlphaMetas;

        private float radius;

        private void animate() {
            int tick = owner.tick;

            if (fillPaint == null ||
                radiusMetas == null || fillAlphaMetas == null) {
                return;
            }

            int startWhen = 0;
            // Segments run back to back; startWhen adds up their durations to find the one that
            // holds tick, and the ticks left in that segment are passed on. Once tick is past the
            // last segment the radius stops changing.
            for (ActionMeta i : radiusMetas) {
                if (startWhen + i.duration < tick) {
                    startWhen += i.duration;
                    continue;
                }
                radius += i.advance(startWhen + i.duration - tick, radius);
                break;
            }

            startWhen = 0;
            for (AlphaMeta i : fillAlphaMetas) {
                // Because this test uses <=, the ticks-left count is at least 1, so the division
                // in AlphaMeta never gets zero.
                if (startWhen + i.duration <= tick) {
                    startWhen += i.duration;
                    continue;
                }
                int _alpha = fillPaint.getAlpha();
                int alphadiff = (int) i.advance(startWhen + i.duration - tick, _alpha);
                alphadiff = _alpha + alphadiff;
                if (alphadiff > 255)
                    fillPaint.setAlpha(255);
                else if (alphadiff < 0)
                    fillPaint.setAlpha(0);
                else
                    fillPaint.setAlpha(alphadiff);
                break;
            }

            // maxRadius pixels times radius, times meters per pixel at the center latitude and
            // current zoom.
            circle.setRadius(owner.maxRadius * radius * getMetersPerPixel(owner.center.latitude, owner.zoom));
            circle.setFillColor(fillPaint.getColor());

            if (strokePaint == null || strokeAlphaMetas == null)
                return;

            startWhen = 0;
            for (AlphaMeta i : strokeAlphaMetas) {
                if (startWhen + i.duration <= tick) {
                    startWhen += i.duration;
                    continue;
                }
                int alpha = strokePaint.getAlpha();
                int alphadiff = (int) i.advance(startWhen + i.duration - tick, alpha);
                alphadiff = alpha + alphadiff;
                if (alphadiff > 255)
                    strokePaint.setAlpha(255);
                else if (alphadiff < 0)
                    strokePaint.setAlpha(0);
                else
                    strokePaint.setAlpha(alphadiff);
                break;
            }

            circle.setStrokeColor(strokePaint.getColor());
        }

        private void resetRadius() {
            radius = 0;
        }
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition) {
        zoom = cameraPosition.zoom;
    }

    private void animate() {
        if (!running) {
            return;
        }

        for (int i = 0; i < circles.length; i++) {
            circles[i].animate();
        }

        // Ticks 0 through 201 each run once before the wrap, about 202 frames of 50 ms per cycle.
        if (tick > 200) {
            tick = 0;
            for (ScanningCircle i : circles) {
                i .resetRadius();
            }
        } else {
            tick++;
        }

        handler.postDelayed(new Runnable() {
            public void run() {
                animate();
            }
        }, 50);
    }
}
