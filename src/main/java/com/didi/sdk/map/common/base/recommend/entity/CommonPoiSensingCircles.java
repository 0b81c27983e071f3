/*
 * Animates a pulse of translucent circles on the map around a point, driven by a main-looper
 * Handler that reruns update() every 50 ms while running is set. start() adds a zero-radius map
 * circle, installs a one-off growth profile and schedules stop() after 900 ms. stop() removes the
 * map circles and drops the handler. Each frame advances a step counter, asks the circle's
 * ActionMeta for a pixel radius and alpha, and scales the radius through the map projection.
 */
package com.didi.sdk.map.common.base.recommend.entity;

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
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;

/**
 * 绘制圆圈内传感波效果 <br/>
 */
public class CommonPoiSensingCircles {

    /**
     * Slot 0 holds the expanding wave and slot 1 the delayed one; start() empties slot 1, so
     * afterwards only slot 0 is drawn, and update() and stop() skip null slots.
     */
    public final SensingCircle[] circles = new SensingCircle[2];

    public final Map map;
    public LatLng center;
    public volatile boolean running;

    /**
     * Sets the frames per wave: each ActionMeta takes radius / 50 steps, so the default 1200 gives
     * 24 steps.
     */
    public float radius = 1200;

    // 扩散圆置空前的渐变range 单位：像素
    public float pixelRange;

    // Circle2ActionMeta 延迟开始的帧数
    public final int fadeStep = 8;

    /**
     * Created in the constructor and recreated by start() after stop() clears it. While it is
     * cleared, update() no longer schedules frames.
     */
    public Handler handler;
    public final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };
    private final Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    /** Default look: the default sensing colour, a 1200 radius and a 25px fade range. */
    public CommonPoiSensingCircles(Context context, Map map) {
        this(context, map, -1, 1200f, 25.0f);
    }

    /**
     * A colorResId of -1 picks the default sensing colour, and pixelRange is given in dp and
     * converted to pixels here. If the resources are missing, the handler exists but no circles
     * are built.
     */
    public CommonPoiSensingCircles(Context context, Map map, int colorResId, float radius, float pixelRange) {
        context = context.getApplicationContext();
        this.map = map;
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }

        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        if (null == resources) {
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        if (-1 != colorResId) {
            paint.setColor(resources.getColor(colorResId));
        } else {
            paint.setColor(resources.getColor(R.color.destination_sensing_circle));
        }
        paint.setAlpha(102);

        // These must be assigned before the metas below are created, because ActionMeta fixes
        // unit, range and fade from them in its field initialisers.
        this.radius = radius;
        this.pixelRange = CommonPoiSelectUtil.dip2px(context, pixelRange);

        Paint paint1 = new Paint(paint);
        circles[0] = new SensingCircle(paint1, new CircleActionMeta());

        Paint paint2 = new Paint(paint);
        circles[1] = new SensingCircle(paint2, new Circle2ActionMeta());
    }

    public final void start(LatLng center) {
        // The check compares LatLng references, not coordinates, so an equal but new LatLng
        // passes; a running pulse is never re-centred.
        if (running || this.center == center) { // 坐标没变，不需要重开
            return;
        }
        running = true;
        this.center = center;
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }

        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(center);
        circleOptions.radius(0.0);
        circleOptions.fillColor(circles[0].paint.getColor());
        circleOptions.strokeWidth(0.1f);
        circleOptions.zIndex(ZIndexUtil.getZIndex(10));
        if (map != null) {
            circles[0].circle = map.addCircle(circleOptions);
        }
        circles[0].meta = new CircleTransientActionMeta();
        circles[1] = null;

        // Draws the first frame now and schedules the rest; stopTask ends the pulse after 900 ms,
        // about 18 frames.
        update();
        if (null != handler) {
            handler.postDelayed(stopTask, 800 + 100);
        }
    }

    public final void stop() {
        if (!running) {
            return;
        }
        running = false;
        center = null;

        for (int i = 0; i < circles.length; ++i) {
            if (circles[i] == null) {
                continue;
            }
            circles[i].meta.step = 0;
            // The lock keeps update() from resizing or recolouring a circle while it is being
            // removed and nulled.
            synchronized (circles[i].lock) {
                if (circles[i].circle != null) {
                    if (map != null) {
                        map.removeCircle(circles[i].circle);
                    }
                    circles[i].circle = null;
                }
            }
        }

        if (null != handler) {
            handler.removeCallbacks(updateTask);
            handler.removeCallbacks(stopTask);
            // With the handler gone, update() cannot reschedule itself; start() builds a new one.
            handler = null;
        }
    }

    public final void update() {
        if (!running) {
            return;
        }

        for (SensingCircle circle : circles) {
            if (circle == null) {
                continue;
            }

            synchronized (circle.lock) {
                if (circle.circle == null || center == null) {
                    continue;
                }
                // running is read again under the lock, so a stop() that cleared it after the
                // check at the top skips this circle.
                if (!running || map == null) {
                    continue;
                }
                Projection projection = map.getProjection();
                if (projection == null) {
                    continue;
                }

                // 一轮结束后从第一帧重新开始
                circle.meta.step = (circle.meta.step > fadeStep + circle.meta.unit ? 0 : circle.meta.step) + 1;

                // step has just been advanced: with unit 24 and fadeStep 8 it counts 1 to 33 and
                // then wraps to 1. The meta gives a radius in pixels, so the result of
                // convertDistance(1.0) is used as the per-pixel scale to size the map circle.
                float score = circle.meta.getRadius();
                // A failing conversion skips only this circle for this frame; the loop and the
                // rescheduling go on.
                try {
                    double metersPerPixel = projection.convertDistance(1.0);
                    circle.circle.setRadius((double) score * metersPerPixel);
                } catch (Exception e) {
                    continue;
                }

                circle.paint.setAlpha(circle.meta.getAlpha());
                circle.circle.setFillColor(circle.paint.getColor());
                circle.circle.setStrokeColor(circle.paint.getColor());
            }
        }

        if (null != handler) {
            handler.postDelayed(updateTask, 50);
        }
    }

    public class SensingCircle {

        public final Object lock = new Object();

        public Circle circle;
        public final Paint paint;
        public ActionMeta meta;

        public SensingCircle(Paint paint, ActionMeta meta) {
            this.paint = paint;
            this.meta = meta;
        }
    }

    /**
     * Base profile mapping the current step to a pixel radius and alpha: unit is the frames in one
     * wave, range the pixels added per frame, fade the alpha factor per frame. With radius 1200
     * and a 50 px pixelRange: unit 24, range about 2.08, fade 0.025.
     */
    public class ActionMeta {

        public int step = 0;
        public final float unit = radius / 50;
        public final float range = pixelRange / unit;
        public final float fade = 0.6f / unit;

        public float getRadius() {
            return 0.0f;
        }

        public int getAlpha() {
            return 0;
        }
    }

    /**
     * Wave that grows at once: with unit 24, step 12 gives radius about 25 px and alpha (24 − 12)
     * × 255 × 0.025 = 76; past unit it gives radius 0 and alpha 0.
     */
    public class CircleActionMeta extends ActionMeta {

        @Override
        public int getAlpha() {
            if (step < 0 || step > unit) {
                return 0;
            }
            return (int) ((unit - (float) step) * 255f * fade);
        }

        @Override
        public float getRadius() {
            if (step < 0 || step > unit) {
                return 0f;
            }
            return (float) step * range;
        }
    }


    public class CircleTransientActionMeta extends ActionMeta {

        @Override
        public int getAlpha() {
            if (step < 0 || step > unit) {
                return 0;
            }
            return (int) ((unit - (float) step) * 255f * fade);
        }

        @Override
        public float getRadius() {
            if (step < 0 || step > unit) {
                return 0f;
            }
            return (float) step * range;
        }
    }


    /**
     * Delayed wave: up to fadeStep it holds an 8 px radius at alpha 0, then grows from zero and
     * fades over unit steps, so step 20 gives radius 12 × range and alpha 76. Past unit + fadeStep
     * it returns radius 0 and alpha 255.
     */
    public class Circle2ActionMeta extends ActionMeta {

        @Override
        public int getAlpha() {
            if (step >= 0 && step <= fadeStep) {
                return 0;
            } else if (step > fadeStep && step <= (unit + (float) fadeStep)) {
                return (int) ((unit + (float) fadeStep - (float) step) * 255f * fade);
            }
            return 255;
        }

        @Override
        public float getRadius() {
            if (step >= 0 && step <= fadeStep) {
                return (float) fadeStep;
            } else if (step > fadeStep && step <= (unit + (float) fadeStep)) {
                return ((float) step - fadeStep) * range;
            }
            return 0;
        }
    }

    /** Radius the one-off (transient) circles use. */
    public static final float TIME_TRANSIEN_PERIOD = 1200f;
    /** How long transient circles stay, in ms. */
    private static final long TRANSIENT_DURATION_MS = 1500L;

    public final boolean isShow() {
        return running;
    }

    public final void show(LatLng center) {
        start(center);
    }

    public final void hide() {
        stop();
    }

    /** Shows the circles at center for a short while. */
    public final void showTransientCircles(LatLng center) {
        // If a pulse was already running, or start() declined, the 900 ms stop stays; otherwise it
        // is replaced so the new pulse lasts 1500 ms.
        boolean wasRunning = running;
        start(center);
        if (wasRunning || !running || null == handler) {
            return;
        }
        handler.removeCallbacks(stopTask);
        handler.postDelayed(stopTask, TRANSIENT_DURATION_MS);
    }
}
