/*
 * Animates expanding rings on the map around a point, driven on the main thread. There are two
 * SensingCircle slots, and each pairs a map Circle with an ActionMeta that turns a tick count into
 * a pixel radius and an alpha. startSensing adds both rings and starts the tick loop. tick
 * advances each ring and re-posts itself every 50 ms while running is true. startTransient uses
 * only the first ring with a one-shot curve and stops itself after MIN_RADIUS milliseconds. stop
 * clears running, removes the rings from the map, cancels the pending tick and drops the handler.
 */
package com.didi.sdk.map.mappoiselect.recommend.entity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.util.DimenUtil;
import com.didi.sdk.map.mappoiselect.util.ZIndexUtil;
import com.zenvinia.rider.R;

public class DepartureSensingCircles {

    /**
     * 传感器范围的大小
     */
    public static float MIN_RADIUS = 800;
    /**
     * Default maxRadius. Divided by 50 it sets the cycle length: 1200 gives a period of 24 ticks.
     */
    public static float MAX_RADIUS = 1200;
    /**
     * 正在闪动吗
     */
    private volatile boolean running;

    /**
     * Full 8-bit alpha, scaled down by the curves below.
     */
    private final int alpha = 255;
    /**
     * Peak opacity fraction. With a period of 24, alphaScale is 0.6 / 24 = 0.025.
     */
    private final float alphaFactor = 0.6f;
    /**
     * Slot 0 is the first ring; slot 1 is the ring delayed by pulseDelay.
     */
    private SensingCircle[] circles = new SensingCircle[2];

    private final int startAlpha = -1;
    /**
     * Milliseconds between ticks, so 20 updates per second.
     */
    private final int tickInterval = 50;
    private float maxRadius = MAX_RADIUS;
    /**
     * On-screen radius, in pixels, that a ring reaches at the end of its period.
     */
    private float radiusPx;
    private Context context;
    /**
     * Bound to the main looper, so tick and stop run on the UI thread.
     */
    private Handler handler; // 以UI 线程为 Handler

    /**
     * A single shared Runnable, so stop can cancel the pending tick with removeCallbacks.
     */
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    /**
     * 地图
     */
    private final Map map;
    /**
     * Number of ticks the second ring lags behind the first.
     */
    private int pulseDelay = 8;

    public DepartureSensingCircles(Context context, Map map, int color, float maxRadius, float radiusDp) {
        this.context = context.getApplicationContext();
        this.map = map;
        handler = new Handler(Looper.getMainLooper());
        initCircles(color, maxRadius, radiusDp);
    }

    /**
     * Defaults: the sensing colour resource, MAX_RADIUS, and a 12 dp ring.
     */
    public DepartureSensingCircles(Context context, Map map) {
        this(context, map, R.color.mappoiselect_departure_sensing_circle,
                MAX_RADIUS, 12);
    }

    /**
     * Leaves both slots null if there is no context or resources. Each ring gets its own Paint
     * copy, so changing the alpha of one does not affect the other.
     */
    private void initCircles(int color, float maxRadius, float radiusDp) {
        if (context == null) {
            return;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);//空心
        paint.setColor(resources.getColor(color));
        // Starting alpha only; every update overwrites it from the curve.
        paint.setAlpha(102);

        this.maxRadius = maxRadius;
        radiusPx = DimenUtil.dp2px(context, radiusDp);
        circles[0] = new SensingCircle(new Paint(paint), new CircleActionMeta().reset(0));
        circles[1] = new SensingCircle(new Paint(paint), new Circle2ActionMeta().reset(0));
    }

    public final void startSensing(LatLng center) {
        // The reference comparison skips a restart only for the very same LatLng object, not for
        // an equal position.
        if (running || this.center == center) {
            return;
        }

        running = true;
        this.center = center;

        CircleOptions circleOptions;

        circleOptions = new CircleOptions();
        // Rings start at radius 0. The second ring is drawn one z level above the first.
        circleOptions.center(center).radius(0.0).strokeColor(circles[0].getPaint().getColor())
                .strokeWidth(0.1f).zIndex(ZIndexUtil.getZIndex(9));
        {
            if (map != null) {
                circles[0].setCircle(map.addCircle(circleOptions));
            }
        }

        circleOptions = new CircleOptions();
        circleOptions.center(center).radius(0.0).strokeColor(circles[1].getPaint().getColor())
                .strokeWidth(0.1f).zIndex(ZIndexUtil.getZIndex(10));
        {
            if (map != null) {
                circles[1].setCircle(map.addCircle(circleOptions));
            }
        }

        // The first tick starts the self-rescheduling loop.
        tick();
    }

    /**
     * One-shot pulse: only slot 0 animates, using the transient curve. stop is posted after
     * MIN_RADIUS (800) ms, which is about 16 ticks, before the 24-tick curve has finished.
     */
    public final void startTransient(LatLng center) {
        if (running || this.center == center) {
            return;
        }

        running = true;
        this.center = center;

        CircleOptions circleOptions;

        circleOptions = new CircleOptions();
        circleOptions.center(center).radius(0.0).strokeColor(circles[0].getPaint().getColor())
                .strokeWidth(0.1f).zIndex(ZIndexUtil.getZIndex(10));
        {
            if (map != null) {
                circles[0].setCircle(map.addCircle(circleOptions));
            }
            circles[0].setActionMeta(new CircleTransientActionMeta().reset(0));
        }

        // Detaching slot 1's map circle makes its update return early, so only one ring is drawn.
        circles[1].setCircle(null);

        tick();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            }, (long) MIN_RADIUS);
        }

    }

    /**
     * Each pass advances both rings and schedules the next pass 50 ms later. Once running is
     * false, the pending pass returns and the loop ends.
     */
    private void tick() {
        if (!running) return;

        for (SensingCircle circle : circles) {
            if (circle == null) continue;

            circle.update();
        }

        if (handler != null) {
            handler.postDelayed(tickTask, tickInterval);
        }

    }

    private LatLng center;

    /**
     * Example with a period of 24: at tick 12 the radius is half of radiusPx and the alpha is (24
     * - 12) * 255 * 0.025 = 76. From tick 25 to 33 both are 0.
     */
    private class CircleActionMeta extends ActionMeta {
        @Override
        protected final float getRadius() {
            if (elapsed < 0 || elapsed > period) {
                return 0;
            }
            return scale * elapsed;
        }

        @Override
        protected final int getAlpha() {
            if (elapsed < 0 || elapsed > period) {
                return 0;
            }
            return (int) ((period - elapsed) * alpha * alphaScale);
        }

    }

    /**
     * Example with a period of 24 and pulseDelay 8: up to tick 8 the alpha is 0, so the ring is
     * invisible. From tick 9 to 32 it grows from zero, with alpha (32 - elapsed) * 6.375. At tick
     * 33 the radius is 0.
     */
    private class Circle2ActionMeta extends ActionMeta {
        @Override
        protected final float getRadius() {
            if (elapsed < 0 || elapsed > pulseDelay) {
                if (elapsed > pulseDelay && elapsed <= period + pulseDelay) {
                    return scale * (elapsed - pulseDelay);
                } else {
                    return 0;
                }
            } else {
                return pulseDelay;
            }
        }

        @Override
        protected final int getAlpha() {
            if (elapsed < 0 || elapsed > pulseDelay) {
                if (elapsed > pulseDelay && elapsed <= period + pulseDelay) {
                    return (int) ((period + pulseDelay - elapsed) * alpha * alphaScale);
                } else {
                    return alpha;
                }
            } else {
                return 0;
            }
        }

    }

    private class CircleTransientActionMeta extends ActionMeta {
        @Override
        protected final float getRadius() {
            if (elapsed < 0 || elapsed > period) {
                return 0;
            }
            return scale * elapsed;
        }

        @Override
        protected final int getAlpha() {
            if (elapsed < 0 || elapsed > period) {
                return 0;
            }
            return (int) ((period - elapsed) * alpha * alphaScale);
        }

    }


    /**
     * period = maxRadius / 50 ticks; scale = pixels per tick; alphaScale = alphaFactor / period.
     * All three use the outer values at the moment of construction.
     */
    private class ActionMeta {
        protected int step = 1;
        protected int elapsed = 0;
        protected float period;
        protected float scale;
        protected float alphaScale;

        public ActionMeta() {
            period = maxRadius / 50;
            scale = radiusPx / period;
            alphaScale = alphaFactor / period;
        }

        /**
         * Restarts the curve at tick 0.
         */
        public final ActionMeta reset(int count) {
            elapsed = 0;

            return this;
        }

        /**
         * Elapsed runs from 1 to 33 for a period of 24. It wraps back to 1 after passing period +
         * pulseDelay, so both rings share one 33-tick cycle of 1650 ms.
         */
        protected final void advance() {
            if (elapsed > period + pulseDelay) {
                elapsed = 0;
            }

            elapsed = step + elapsed;
        }

        protected float getRadius() {
            return 0;
        }

        protected int getAlpha() {
            return 0;
        }
    }

    private class SensingCircle {
        private Paint paint;
        private ActionMeta actionMeta;
        private Circle circle;
        private float radius;
        private Object lock = new Object();

        public SensingCircle(Paint paint, ActionMeta actionMeta) {
            this.paint = paint;
            this.actionMeta = actionMeta;
        }

        /**
         * Holds the same lock as remove, so a ring is never resized while it is being taken off
         * the map. With no projection, the tick is not advanced.
         */
        private void update() {
            synchronized (lock) {
                if (circle == null || paint == null || actionMeta == null || center == null) {
                    return;
                }

                if (!running) {
                    return;
                }

                if (map != null) {
                    Projection projection = map.getProjection();
                    if (projection != null) {
                        actionMeta.advance();
                        radius = actionMeta.getRadius();

                        try {
                            // The pixel radius is scaled by the projection's convertDistance value
                            // at the centre latitude. On an exception the colour is left unchanged
                            // for that tick.
                            circle.setRadius(radius * projection.convertDistance(center.latitude));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        paint.setAlpha(actionMeta.getAlpha());
                        circle.setStrokeColor(paint.getColor());
                        circle.setFillColor(paint.getColor());
                    }
                }
            }
        }

        private void resetAction() {
            actionMeta.reset(0);
        }

        public final Paint getPaint() {
            return paint;
        }

        public final SensingCircle setActionMeta(ActionMeta actionMeta) {
            this.actionMeta = actionMeta;

            return this;
        }

        public final SensingCircle setCircle(Circle circle) {
            this.circle = circle;

            return this;
        }

        /**
         * Resets the curve, then removes the map circle under the lock and forgets it.
         */
        public final SensingCircle remove() {
            resetAction();
            synchronized (lock) {
                if (circle != null) {
                    if (map != null) {
                        map.removeCircle(circle);
                    }
                    circle = null;
                }
            }

            return this;
        }

    }

    /**
     * Clearing running first makes any tick already queued return. Because the handler is dropped,
     * this instance schedules no further ticks afterwards.
     */
    public final void stop() {
        if (!running) return;
        running = false;

        for (SensingCircle circle : circles) {
            if (circle == null) continue;

            circle.resetAction();
            circle.remove();
        }

        if (handler != null) {
            handler.removeCallbacks(tickTask);
            handler = null; // Destroy
        }
    }

    public final boolean isRunning() {
        return running;
    }

    /** Radius used when none is configured. */
    public static float DEFAULT_RADIUS = MAX_RADIUS;

    /** Same as startSensing. */
    public final void start(LatLng center) {
        // Delegates to startSensing with the same guards.
        startSensing(center);
    }
}
