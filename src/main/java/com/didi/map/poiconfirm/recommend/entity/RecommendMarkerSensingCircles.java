/*
 * Animates expanding, fading rings around a map point by resizing up to two map circles at 20
 * frames per second on the main thread. Each SensingCircle pairs a map circle and its paint with
 * an ActionMeta, which turns a frame counter into a radius and an alpha. The second ring waits
 * delayFrames frames before growing, so the two rings pulse out of step. start runs both rings
 * until stop is called, while startTransient runs the first ring alone and schedules its own stop.
 * The running flag, the centre and the handler are shared by the frame task and stop.
 */
package com.didi.map.poiconfirm.recommend.entity;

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
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.zenvinia.rider.R;

public class RecommendMarkerSensingCircles {

    /**
     * Read by the frame task and by each ring's update; start and startTransient refuse to run
     * while it is true.
     */
    private volatile boolean running;
    private Handler handler;
    private Context appContext;
    private LatLng center;
    private final Map map;
    /**
     * Slot 0 is the main ring and slot 1 the delayed one. startTransient nulls slot 1, and start
     * rebuilds it when missing.
     */
    private SensingCircle[] circles = new SensingCircle[2];
    private final int maxAlpha = 255;
    private final float alphaFactor = 0.6f;
    private final int initialOffset = -1;
    /**
     * Number of frames the radius limit is split into: radiusStep = maxRadiusPx / 50, so 1200
     * gives 24 frames of growth.
     */
    private final int frameCount = 50;
    /**
     * Replaced by the constructor's radius before any ActionMeta reads it.
     */
    private float maxRadiusPx = maxRadius;
    private float strokeWidth;
    /**
     * Frames the second ring waits, invisible, before it grows.
     */
    private int delayFrames = 8;

    public static float maxRadius = 1200.0f;

    public static float defaultRadius = 800.0f;

    /**
     * Holds a frame counter plus per-frame factors taken from maxRadiusPx and strokeWidth, which
     * must be set before construction. With 1200 and a 24 px stroke, radiusStep is 24, strokeScale
     * is 1 per frame and alphaStep is 0.025.
     */
    private class ActionMeta {
        protected int step = 1;
        protected int frame = 0;
        protected float radiusStep;
        protected float strokeScale;
        protected float alphaStep;

        public ActionMeta() {
            frame = 0;
            radiusStep = maxRadiusPx / frameCount;
            strokeScale = strokeWidth / radiusStep;
            alphaStep = alphaFactor / radiusStep;
        }

        protected float getRadius() {
            return 0.0f;
        }

        protected int getAlpha() {
            return 0;
        }

        /**
         * Counts frames from 1 to radiusStep + delayFrames + 1 and then starts over at 1. With the
         * defaults that is 1 to 33, about 1.65 s per cycle at 50 ms a frame.
         */
        protected final void advance() {
            if (frame > radiusStep + delayFrames) {
                frame = 0;
            }
            frame = step + frame;
        }

        /**
         * The offset is not used; the counter always restarts at 0.
         */
        public final ActionMeta reset(int offset) {
            frame = 0;
            return this;
        }
    }

    private class CircleActionMeta extends ActionMeta {

        @Override
        protected final float getRadius() {
            // Grows by strokeScale per frame for radiusStep frames and is 0 for the rest of the
            // cycle, which leaves a pause between pulses.
            if (frame < 0 || frame > radiusStep) {
                return 0f;
            }

            return strokeScale * frame;
        }

        @Override
        protected final int getAlpha() {
            if (frame < 0 || frame > radiusStep) {
                return 0;
            }

            // Fades linearly from 60% opacity at frame 0 down to 0 at radiusStep. With radiusStep
            // 24 and alphaStep 0.025, frame 12 gives (int)(255 * 12 * 0.025) = 76.
            return (int) (maxAlpha * (radiusStep - frame) * alphaStep);
        }

    }

    /**
     * Has the same radius and alpha curves as CircleActionMeta, as its own type for the timed
     * single pulse.
     */
    private class CircleTransientActionMeta extends ActionMeta {
        @Override
        protected final float getRadius() {
            if (frame < 0 || frame > radiusStep) {
                return 0f;
            }
            return strokeScale * frame;
        }

        @Override
        protected final int getAlpha() {
            if (frame < 0 || frame > radiusStep) {
                return 0;
            }

            return (int) (maxAlpha * (radiusStep - frame) * alphaStep);
        }

    }

    private class Circle2ActionMeta extends ActionMeta {

        @Override
        protected final float getRadius() {
            // For the first delayFrames frames it holds a radius of delayFrames with alpha 0, so
            // it is invisible. It then grows like the first ring shifted by delayFrames, fading to
            // 0 at radiusStep + delayFrames.
            if (frame >= 0 && frame <= delayFrames) {
                return delayFrames;
            } else if (frame > delayFrames && frame <= radiusStep + delayFrames) {
                return strokeScale * ((float) frame - delayFrames);
            }

            return 0.0f;
        }

        @Override
        protected final int getAlpha() {
            if (frame >= 0 && frame <= delayFrames) {
                return 0;
            } else if (frame > delayFrames && frame <= radiusStep + delayFrames) {
                return (int) (maxAlpha * (radiusStep + delayFrames - frame) * alphaStep);
            }

            // Only the last frame of a cycle reaches here, and on it the radius is 0.
            return 255;
        }

    }

    /**
     * One animated ring. The lock keeps a frame update from running while clearCircle removes the
     * map circle.
     */
    private class SensingCircle {
        private Circle circle;
        private Paint paint;
        private ActionMeta actionMeta;
        private float radius;
        private Object lock = new Object();

        public SensingCircle(Paint paint, ActionMeta action) {
            this.paint = paint;
            actionMeta = action;
        }

        private void update() {
            synchronized (lock) {
                // A missing part, a stopped animation or a missing projection skips the frame
                // without advancing the counter.
                if (null == circle || paint == null || actionMeta == null || center == null) {
                    return;
                }

                if (!running) {
                    return;
                }

                if (map == null) {
                    return;
                }
                Projection projection = map.getProjection();
                if (null == projection) {
                    return;
                }

                actionMeta.advance();

                radius = actionMeta.getRadius();

                try {
                    // The pixel radius is scaled by the projection's distance factor at the
                    // centre's latitude. If the map throws, the colour is left unchanged for this
                    // frame.
                    circle.setRadius(radius * projection.convertDistance(center.latitude));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Stroke and fill both take the paint colour with this frame's alpha.
                paint.setAlpha(actionMeta.getAlpha());
                circle.setStrokeColor(paint.getColor());
                circle.setFillColor(paint.getColor());
            }
        }

        private void reset() {
            actionMeta.reset(0);
        }

        public final Paint getPaint() {
            return paint;
        }

        public final SensingCircle setActionMeta(ActionMeta meta) {
            actionMeta = meta;
            return this;
        }

        public final SensingCircle setCircle(Circle circle) {
            this.circle = circle;
            return this;
        }

        /**
         * Resets the counter, then removes the map circle under the lock so an update cannot run
         * against it midway.
         */
        public final SensingCircle clearCircle() {
            reset();
            synchronized (lock) {
                if (null != circle) {
                    if (null != map) {
                        map.removeCircle(circle);
                    }
                    circle = null;
                }
            }
            return this;
        }
    }

    /**
     * color is a colour resource id and radius is the limit stored in maxRadiusPx. width is in dp
     * and becomes strokeWidth, which sets how fast the radius grows.
     */
    public RecommendMarkerSensingCircles(Context context, Map map, int color, float radius, float width) {
        super();

        appContext = context.getApplicationContext();
        this.map = map;

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        initCircles(color, radius, width);
    }

    public RecommendMarkerSensingCircles(Context context, Map map) {
        // Looping rings use the larger 1200 limit and a 12 dp width.
        this(context, map, R.color.poi_confirm_drop_off_sensing_circle, maxRadius, 12.0f);
    }

    private void initCircles(int color, float radius, float width /*dp*/) {
        if (appContext == null) {
            return;
        }

        Resources res = appContext.getResources();
        if (res == null) {
            return;
        }

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(res.getColor(color));
        // Starting alpha of 102 out of 255; each frame's update overwrites it.
        circlePaint.setAlpha(102);

        // Both values must be set before the ActionMeta objects below are built, since their
        // constructors read them.
        maxRadiusPx = radius;
        strokeWidth = PoiConfirmCommonUtil.dpToPx(appContext, width);
        circles[0] = new SensingCircle(new Paint(circlePaint), new CircleActionMeta().reset(0));
        circles[1] = new SensingCircle(new Paint(circlePaint), new Circle2ActionMeta().reset(0));
    }

    public final void start(LatLng at) {
        // Refuses while running, or when the same LatLng object is passed again. Only reference
        // equality is checked, so an equal but new LatLng still starts the rings.
        if (running
                || center == at) {
            return;
        }

        running = true;

        center = at;
        // A fresh meta restarts ring 0 from frame 0. Slot 1 is rebuilt with a copy of ring 0's
        // paint after startTransient has cleared it.
        circles[0].setActionMeta(new CircleActionMeta().reset(0));
        if (circles[1] == null) {
            circles[1] = new SensingCircle(new Paint(circles[0].getPaint()), new Circle2ActionMeta().reset(0));
        }
        // Both circles start at radius 0 with a hairline stroke; each frame then sets the real
        // radius and colour.
        CircleOptions options0 = new CircleOptions();
        options0.center(at)
                .radius(0.0)
                .strokeColor(circles[0].getPaint().getColor())
                .strokeWidth(0.1f)
                .zIndex(PoiConfirmCommonUtil.getPinSize(9));
        if (map != null) {
            circles[0].setCircle(map.addCircle(options0));
        }

        CircleOptions options1 = new CircleOptions();
        options1.center(at)
                .radius(0.0)
                .strokeColor(circles[1].getPaint().getColor())
                .strokeWidth(0.1f)
                .zIndex(PoiConfirmCommonUtil.getPinSize(10));
        if (map != null) {
            circles[1].setCircle(map.addCircle(options1));
        }

        tick();
    }

    public final void startTransient(LatLng at) {
        if (running
                || center == at) {
            return;
        }

        running = true;

        center = at;
        CircleOptions options = new CircleOptions();
        options.center(at)
                .radius(0.0)
                .strokeColor(circles[0].getPaint().getColor())
                .strokeWidth(0.1f)
                .zIndex(PoiConfirmCommonUtil.getPinSize(10));
        if (map != null) {
            circles[0].setCircle(map.addCircle(options));
        }

        circles[0].setActionMeta(new CircleTransientActionMeta().reset(0));

        // Only ring 0 animates here; start puts slot 1 back.
        circles[1] = null;

        tick();

        // Stops after defaultRadius milliseconds, 800 ms by default, which is 16 frames at 50 ms.
        // With the 800 limit radiusStep is also 16, so one growth pass plays.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stop();
                }
            }, (long) defaultRadius);
        }
    }

    /**
     * Updates each ring once and reposts itself every 50 ms until running turns false. The handler
     * is recreated if stop dropped it.
     */
    private void tick() {
        if (!running) {
            return;
        }

        for (SensingCircle circle : circles) {
            if (circle == null) {
                continue;
            }
            circle.update();
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (handler != null) {
            handler.postDelayed(frameTask, 1000 / 20 /* fps */);
        }
    }

    /**
     * Removes the rings from the map and any pending tasks. The handler is dropped
     * afterwards.
     */
    public final void stop() {
        // A second call returns at once.
        if (!running) {
            return;
        }

        running = false;

        SensingCircle[] cc = circles;
        for (SensingCircle circle : cc) {
            if (circle == null) {
                continue;
            }
            circle.reset();
            circle.clearCircle();
        }

        if (handler != null) {
            // Drops the pending frame task and the timed stop set by startTransient.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * One shared task that tick reposts every frame.
     */
    private Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };
}
