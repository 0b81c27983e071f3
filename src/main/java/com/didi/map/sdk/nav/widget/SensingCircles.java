/*
 * Draws pulsing circles on a map around a position. refresh moves each SensingCircle one frame and
 * reposts ticker after interval, repeating for as long as running stays true. Each SensingCircle,
 * under its own lock, advances its ActionMeta, then sets its map circle's radius from the meta's
 * radius ratio and its colors from the meta's alpha. CircleActionMeta grows a circle over steps 0
 * to 24. Circle2ActionMeta waits until step 8 and then grows until step 32, so the two pulses are
 * offset.
 */
package com.didi.map.sdk.nav.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.LatLng;

public class SensingCircles {
    /**
     * Static, so every instance posts its ticks on one shared Handler, which must be set before
     * refresh runs.
     */
    private static Handler handler;
    private SensingCircle[] circles;
    /**
     * Delay passed to postDelayed between two ticks.
     */
    private long interval;
    private MapView mapView;
    private LatLng position;
    /**
     * Full radius the action metas scale their ratios against.
     */
    private float radius;
    /**
     * refresh animates and reposts only while this is true.
     */
    private boolean running;
    private Runnable ticker;

    /**
     * Returns 0 when map.getProjection() is null, which collapses the drawn radius to 0.
     */
    private static double getPixelDistance(Map map, double distance) {
        if (map.getProjection() != null) {
            return map.getProjection().convertDistance(distance);
        }
        return 0.0d;
    }

    // Advances every circle by one frame and schedules the next tick.
    final void refresh() {
        if (this.running) {
            SensingCircle[] sensingCircleArr = this.circles;
            for (SensingCircle circle : sensingCircleArr) {
                if (circle != null) {
                    circle.animate();
                }
            }
            // Clearing running ends the loop at the next tick, since that call neither animates
            // nor reposts. Null entries in circles are skipped.
            handler.postDelayed(this.ticker, this.interval);
        }
    }

    /**
     * One drawn circle: its ActionMeta supplies each frame's size and opacity, and lock keeps
     * animate calls on it from overlapping.
     */
    private class SensingCircle {
        private Circle circle;
        private Object lock;
        private ActionMeta meta;
        SensingCircles owner;
        private Paint paint;
        private float radius;

        private void animate() {
            synchronized (this.lock) {
                // If any piece is missing or the map is not available, the frame is skipped
                // without advancing the step.
                if (!(this.circle == null || this.paint == null || this.meta == null || this.owner.position == null)) {
                    if (this.owner.mapView.getMap() == null) {
                        return;
                    }
                    // Exceptions are printed and swallowed, so refresh still reposts and the
                    // animation keeps going.
                    try {
                        this.meta.advance();
                        this.radius = this.meta.getRadiusRatio();
                        this.paint.setAlpha(this.meta.getAlpha());
                        // Stroke and fill both take the paint color, which carries the alpha set
                        // just before.
                        applyStyle(this.radius * 2.0d * SensingCircles.getPixelDistance(this.owner.mapView.getMap(), this.owner.position.latitude), this.paint.getColor(), this.paint.getColor());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void applyStyle(double circleRadius, int stroke, int fill) {
            this.circle.setRadius(circleRadius);
            this.circle.setStrokeColor(stroke);
            this.circle.setFillColor(fill);
        }
    }

    private class ActionMeta {
        protected int step;
        protected float scale;

        private ActionMeta() {
        }

        protected float getRadiusRatio() {
            return 0.0f;
        }

        protected int getAlpha() {
            return 0;
        }

        /**
         * step cycles from 1 to 33: at 33 it resets to 0 and is raised to 1, so one pulse lasts 33
         * ticks.
         */
        protected final void advance() {
            if (this.step > 32) {
                this.step = 0;
            }
            this.step++;
        }
    }

    private final class Circle2ActionMeta extends ActionMeta {
        SensingCircles owner;

        private Circle2ActionMeta() {
            super();
        }

        @Override
        protected final float getRadiusRatio() {
            if (this.step >= 0 && this.step <= 8) {
                return this.owner.radius / 4.0f;
            }
            if (this.step <= 8 || this.step > 32) {
                return 0.0f;
            }
            return (this.owner.radius * (this.step - 8)) / 24.0f;
        }

        @Override
        protected final int getAlpha() {
            if (this.step >= 0 && this.step <= 8) {
                return 0;
            }
            if (this.step <= 8 || this.step > 32) {
                return 255;
            }
            return (int) ((32.0f - this.step) * 255.0f * this.scale);
        }
    }

    private final class CircleActionMeta extends ActionMeta {
        SensingCircles owner;

        private CircleActionMeta() {
            super();
        }

        @Override
        protected final float getRadiusRatio() {
            if (this.step < 0 || this.step > 24) {
                return 0.0f;
            }
            return (this.owner.radius * this.step) / 24.0f;
        }

        @Override
        protected final int getAlpha() {
            if (this.step < 0 || this.step > 24) {
                return 0;
            }
            return (int) ((24.0f - this.step) * 255.0f * this.scale);
        }
    }

    public static class SensingCircleParam {
        public int color = Color.parseColor("#FF7F41");
        public long duration = 1800;
        public float maxRadius = 10.0f;
    }
}
