/*
 * Animates two concentric pulsing circles around a map point. start adds both circles at radius 0
 * and, after 1.5 seconds, begins a loop on the main looper that calls breathe every 60 ms. Each
 * step advances the circle's ActionMeta tick and turns it into a radius and an alpha. The radius
 * is scaled by meters per pixel, so the pulse keeps a steady on-screen size across zoom levels.
 * stop cancels the loop, resets the ticks and removes both circles from the map. The Handler is
 * static, so all instances post to one main-thread handler.
 */
package com.didi.map.flow.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.MapView;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.utils.MapUtil;
import com.zenvinia.rider.R;

import java.util.Locale;

public class CarSensingBreathCircles {
    private Context appContext;
    private MapView mapView;
    /**
     * Index 0 runs the immediate pulse and index 1 the pulse that starts 8 ticks later; start
     * needs both filled by initCircles.
     */
    private SensingCircle[] circles = new SensingCircle[2];
    private boolean running;
    private Runnable breathTask = new Runnable() {
        @Override
        public void run() {
            breathe();
        }
    };
    private static Handler handler;
    private int circleId;
    private LatLng center;

    public CarSensingBreathCircles(Context appContext, MapView mapView, int circleId) {
        // Only the application context is kept, so the instance doesn't hold on to an Activity.
        this.appContext = appContext.getApplicationContext();
        this.circleId = circleId;
        this.mapView = mapView;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        init();
    }

    private void init() {
        initCircles(R.color.mfv_sensing_circle);
    }

    public final void initCircles(int colorId) {
        if (appContext == null) {
            return;
        }
        Resources resources = appContext.getResources();
        if (resources == null) {
            return;
        }

        Paint basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setStyle(Paint.Style.STROKE); // FILL STROKE FILL_AND_STROKE
        basePaint.setColor(resources.getColor(colorId));
        // 76 of 255 is the alpha before the first breath; each update then replaces it with the
        // alpha from the circle's meta.
        basePaint.setAlpha(76);

        // Each circle gets its own Paint copy, so their alphas change independently.
        circles[0] = new SensingCircle(new Paint(basePaint), new CircleActionMeta().reset(0));
        circles[1] = new SensingCircle(new Paint(basePaint), new Circle2ActionMeta().reset(0));

    }

    public final void start(LatLng center) {
        // Returns early while running, or when given the same LatLng instance already stored as
        // center; this is a reference comparison, not equals.
        if (running) {
            return;
        }

        if (this.center == center) {
            return;
        }
        running = true;
        this.center = center;
        // The z values -100 and -99 put the second circle above the first and both below ordinary
        // map elements.
        CircleOptions option0 = new CircleOptions()
                .center(center)
                .radius(0d)
                .strokeColor(circles[0].getPaint().getColor())
                .strokeWidth(0.1f)
                .zIndex(-100);
        final String tag0 = buildTag(circleId, 0);
        Circle circle0 = mapView.getMap().addCircle(tag0, option0);
        circles[0].setOptions(option0);
        circles[0].setTag(tag0);
        circles[0].setCircle(circle0);

        CircleOptions option1 = new CircleOptions()
                .center(center)
                .radius(0d)
                .strokeColor(circles[1].getPaint().getColor())
                .strokeWidth(0.1f)
                .zIndex(-99);
        final String tag1 = buildTag(circleId, 1);
        Circle circle1 = mapView.getMap().addCircle(tag1, option1);
        circles[1].setOptions(option1);
        circles[1].setTag(tag1);
        circles[1].setCircle(circle1);

        // The first breath comes 1.5s after the circles are added, then every 60ms. The loop ends
        // when stop removes the pending breath or through the running check in breathe.
        handler.postDelayed(breathTask, 1500);
    }

    private String buildTag(int circleId, int childCircleIndex) {
        return String.format(Locale.getDefault(),
                "car_marker_tag_sensing_circle_%d_%d",
                circleId,
                childCircleIndex);
    }

    private void breathe() {
        if (!running) {
            return;
        }

        // Entries left null by initCircles are skipped, not failed on.
        for (SensingCircle mapCircle : circles) {
            if (mapCircle != null) {
                mapCircle.update();
            }
        }

        // The next step is posted only after this one runs, so the steps stay 60 ms apart however
        // long the update takes.
        handler.postDelayed(breathTask, 60L);
    }

    public final void stop() {

        if (!running) {
            return;
        }

        running = false;
        // Removing the pending task ends the loop at once; the running flag covers a breath that
        // is already executing.
        handler.removeCallbacks(breathTask);
        for (SensingCircle mapCircle : circles) {
            if (mapCircle != null) {
                mapCircle.resetMeta();
                mapCircle.clearCircle();
            }
        }
    }

    private class SensingCircle {
        private Paint paint;
        private CircleOptions options;
        private String tag;
        private float radius;
        private Circle circle;
        private ActionMeta meta;
        /**
         * Guards circle between update on the handler thread and clearCircle, so a removed circle
         * is not restyled.
         */
        private Object lock = new Object();

        public SensingCircle(Paint paint, ActionMeta meta) {
            this.paint = paint;
            this.meta = meta;
        }

        public final Paint getPaint() {
            return paint;
        }

        public final SensingCircle setOptions(CircleOptions options) {
            this.options = options;
            return this;
        }

        public final void setTag(String tag) {
            this.tag = tag;
        }

        public final void setCircle(Circle circle) {
            this.circle = circle;
        }

        private void update() {
            synchronized (lock) {
                if (circle == null) return;
                if (paint == null) return;
                if (meta == null) return;
                if (center == null) return;
                if (mapView.getMap() == null) return;
                try {
                    meta.advance();
                    radius = meta.getRadius();
                    paint.setAlpha(meta.getAlpha());
                    // The meta radius is doubled and converted to meters at the center latitude:
                    // radius 42 at 2 m per pixel gives 168 m. Stroke and fill both get the paint
                    // colour with the new alpha.
                    applyStyle(radius * 2 * MapUtil.getMetersPerPixel(mapView.getMap(), center.latitude), paint.getColor(), paint.getColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void applyStyle(double radius, int strokeColor, int fillColor) {
            circle.setRadius(radius);
            circle.setStrokeColor(strokeColor);
            circle.setFillColor(fillColor);
        }

        private void resetMeta() {
            meta.reset(0);
        }

        public final SensingCircle clearCircle() {
            resetMeta();
            synchronized (lock) {
                if (circle != null) {
                    // Nulling circle after removal makes later updates return at the null check.
                    mapView.getMap().remove(circle);
                    circle = null;
                }
            }
            return this;
        }

    }

    private class ActionMeta {
        protected int step = 1;
        protected int tick = 0;
        protected float radiusScale = 1.75f;// 24 * 1.75 = 42
        protected float alphaScale = 0.025f;
        protected final void advance() {
            // The tick runs 1, 2, ... 33, then wraps to 0 and steps to 1, a cycle of 33 ticks,
            // about 2 s at 60 ms per tick.
            if (tick > 32) {
                tick = 0;
            }
            tick += step;
        }

        public final ActionMeta reset(int tick) {
            // Sets tick to 0, so the next advance yields 1.
            this.tick = 0;
            return this;
        }

        protected float getRadius(){ return 0f; }
        protected int  getAlpha(){ return 0; }

    }

    private final class CircleActionMeta extends ActionMeta {
        @Override protected final float getRadius(){
            // Grows 1.75 per tick to 42 at tick 24 while fading out: alpha is (24 - tick) × 6.375,
            // so tick 1 gives 146 and tick 24 gives 0. Ticks 25 to 33 give radius 0 and alpha 0.
            if (tick >= 0 && tick <= 24) {
                return radiusScale * tick;
            }
            return 0;
        }
        @Override protected final int getAlpha(){
            if (tick >= 0 && tick <= 24) {
                return (int)((24 - tick) * 255f * alphaScale);
            }
            return 0;
        }
    }

    private final class Circle2ActionMeta extends ActionMeta {

        @Override
        protected final float getRadius() {
            // For ticks 1 to 8 it has radius 8 but alpha 0, so it stays hidden and lags the first
            // circle by 8 ticks. For 9 to 32 it grows to 42 and fades: tick 9 gives radius 1.75
            // and alpha 146.
            if (tick >= 0 && tick <= 8) {
                return 8;
            }
            if (tick > 8 && tick <= 32) {
                return radiusScale * (tick - 8);
            }
            return 0;
        }

        @Override
        protected final int getAlpha() {
            if (tick >= 0 && tick <= 8) {
                return 0;
            }
            if (tick > 8 && tick <= 32) {
                return (int) ((32 - tick) * 255f * alphaScale);
            }
            // Reached only at tick 33: radius 0 with full alpha, one step before the cycle wraps.
            return 255;
        }

    }

}
