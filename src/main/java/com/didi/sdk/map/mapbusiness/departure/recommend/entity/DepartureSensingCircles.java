/*
 * Animates two pulsing rings, drawn as map circles, around a map point. showAt adds both circles
 * and calls onFrame. While running is true, onFrame calls applyFrame on each ring and reposts
 * itself every 50 ms on a main-thread handler. Each ring's ActionMeta advances a frame counter and
 * turns it into a radius and an alpha; the second ring waits startOffset frames before it grows.
 * showTransientAt plays a single ring and schedules stop after fadeDelay; stop removes the circles
 * and releases the handler.
 */
package com.didi.sdk.map.mapbusiness.departure.recommend.entity;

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
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.sdk.map.mapbusiness.departure.util.DimenUtil;
import com.didi.sdk.map.mapbusiness.departure.util.ZIndexUtil;
import com.zenvinia.rider.R;

public class DepartureSensingCircles {
  /**
   * Flash ring: grows linearly from 0 to strokeWidth over frames steps while fading out. Counter
   * values outside 0..frames give radius 0 and alpha 0.
   */
  private class CircleTransientActionMeta extends ActionMeta {

    private CircleTransientActionMeta() {}

    @Override
    protected final float getRadius() {
      if (elapsed < 0 || elapsed > frames) {
        return 0;
      }

      float ret = elapsed * scale;
      return ret;
    }

    @Override
    protected final int getAlpha() {
      if (elapsed < 0 || elapsed > frames) {
        return 0;
      }

      // With frames 24, alphaStep is 0.6/24 = 0.025. Elapsed 1 gives alpha 146, elapsed 12 gives
      // 255*12*0.025 = 76, and elapsed 24 gives 0.
      float ret = maxAlpha * (frames - elapsed) * alphaStep;
      return (int) ret;
    }
  }

  /**
   * Delayed ring: for elapsed 0 to startOffset its alpha is 0, so it is invisible. It then grows
   * over the next frames steps. Past frames+startOffset it returns radius 0 with full alpha.
   */
  private class Circle2ActionMeta extends ActionMeta {

    private Circle2ActionMeta() {}

    @Override
    protected final float getRadius() {
      float ret;
      if (elapsed >= 0 && elapsed <= startOffset) {
        return startOffset;
      } else if (elapsed > startOffset && elapsed <= frames + startOffset) {
        ret = (elapsed - startOffset) * scale;
        return ret;
      }
      ret = 0;
      return ret;
    }

    @Override
    protected final int getAlpha() {
      int ret;
      if (elapsed >= 0 && elapsed <= startOffset) {
        return 0;
      } else if (elapsed > startOffset && elapsed <= frames + startOffset) {
        // With frames 24 and startOffset 8, elapsed 20 gives 255*12*0.025 = 76. That is the same
        // fade the first ring showed 8 frames earlier.
        ret = (int) (maxAlpha * ((frames + startOffset) - elapsed) * alphaStep);
        return ret;
      }
      return maxAlpha;
    }
  }

  private class CircleActionMeta extends ActionMeta {

    private CircleActionMeta() {}

    @Override
    protected final float getRadius() {
      if (elapsed < 0 || elapsed > frames) {
        return 0;
      }

      float ret = elapsed * scale;
      return ret;
    }

    @Override
    protected final int getAlpha() {
      if (elapsed < 0 || elapsed > frames) {
        return 0;
      }

      float ret = maxAlpha * (frames - elapsed) * alphaStep;
      return (int) ret;
    }
  }

  /**
   * Per-ring frame counter. Its constructor reads the outer radius and strokeWidth, so both must
   * be set before a meta is built, as initCircles does.
   */
  private class ActionMeta {
    protected int step;
    protected int elapsed;
    protected float frames;
    protected float scale;
    protected float alphaStep;

    protected final void advance() {
      // The counter wraps once it passes frames+startOffset. With frames 24 and offset 8, elapsed
      // runs 1..33 and then returns to 1, a 33-frame cycle shared by both rings.
      if (elapsed > frames + startOffset) {
        elapsed = 0;
      }
      elapsed = elapsed + step;
    }

    /**
     * The index is not used; the method returns this so it can be chained after construction.
     */
    public final ActionMeta reset(int index) {
      elapsed = 0;
      return this;
    }

    protected float getRadius() {
      return 0;
    }

    protected int getAlpha() {
      return 0;
    }

    private ActionMeta() {
      step = 1;
      elapsed = 0;
      // Radius 1200 gives 24 frames and radius 800 gives 16. scale is chosen so the ring radius
      // reaches strokeWidth on the last frame.
      frames = radius / 50;
      scale = strokeWidth / frames;
      alphaStep = fadeFactor / frames;
    }
  }

  /**
   * One map circle with its own paint and counter. lock keeps applyFrame and removeCircle from
   * touching circle at the same time.
   */
  private class SensingCircle {
    private Circle circle;
    private float currentRadius;
    private ActionMeta meta;
    private Paint paint;
    private Object lock;

    private void applyFrame() {
      synchronized (lock) {
        // The frame is skipped when stopped, not attached, or without a map or projection, and the
        // counter does not advance then.
        if (circle == null || paint == null || meta == null || center == null || !running) {
          return;
        }

        if (param == null) {
          return;
        }

        Map map = param.getMap();
        if (map == null) {
          return;
        }

        Projection projection = map.getProjection();
        if (projection == null) {
          return;
        }

        meta.advance();
        currentRadius = meta.getRadius();

        try {
          // The animated value is scaled by the projection's convertDistance at the center
          // latitude before being set. If that throws, the frame ends early and the alpha stays
          // unchanged.
          circle.setRadius(currentRadius * projection.convertDistance(center.latitude));
        } catch (Exception ignorable) {
          ignorable.printStackTrace();
          return;
        }
        // The alpha is written into this ring's paint, and its color is used for both fill and
        // stroke, so the two fade together.
        paint.setAlpha(meta.getAlpha());
        circle.setFillColor(paint.getColor());
        circle.setStrokeColor(paint.getColor());
      }
    }

    private void resetMeta() {
      meta.reset(0);
    }

    public final Paint getPaint() {
      return paint;
    }

    public final SensingCircle setMeta(ActionMeta m) {
      meta = m;
      return this;
    }

    public final SensingCircle setCircle(Circle c) {
      circle = c;
      return this;
    }

    /**
     * The counter is reset so the next show starts at frame 0. The circle is taken off the map
     * only when a map is available, but the reference is always dropped.
     */
    public final SensingCircle removeCircle() {
      resetMeta();
      synchronized (lock) {
        if (circle != null) {
          if (param != null && param.getMap() != null) {
            param.getMap().removeCircle(circle);
          }

          circle = null;
        }
      }

      return this;
    }

    public SensingCircle(Paint p, ActionMeta m) {
      lock = new Object();
      paint = p;
      meta = m;
    }
  }

  /**
   * defaultRadius sets the frame count: 1200 gives 24 frames. fadeDelay is the milliseconds before
   * a flash stops, and the marker's flash also passes it as the radius.
   */
  public static float defaultRadius = 1200;
  public static float fadeDelay = 800;

  private LatLng center;
  private Context context;
  private DepartureParam param;
  private float radius;
  private float strokeWidth;
  private Handler handler;
  /**
   * Written by the show and stop methods and read by every frame callback.
   */
  private volatile boolean running;
  private Runnable frameRunnable;
  /**
   * Number of frames the second ring waits before it grows.
   */
  private int startOffset;
  private final int defaultColor = 0xFFFFFFFF;
  private final float fadeFactor = 0.6f;
  private final int maxAlpha = 255;
  private final int frameDivisor = 50;
  private SensingCircle[] circles;

  public DepartureSensingCircles(Context context, DepartureParam param) {
    this(context, param, R.color.mapbusiness_departure_sensing_circle, defaultRadius, 12f);
  }

  public DepartureSensingCircles(Context context, DepartureParam param, int colorRes, float radius, float stroke) {
    circles = new SensingCircle[2];
    this.frameRunnable = new Runnable() {
      public final void run() {
        DepartureSensingCircles.this.onFrame();
      }
    };
    this.radius = defaultRadius;
    this.startOffset = 8;
    this.context = context.getApplicationContext();
    this.param = param;
    // handler is always null at this point, so a main-looper handler is always created and frames
    // run on the main thread.
    if (this.handler == null)
    {
      this.handler = new Handler(Looper.getMainLooper());
    }

    this.initCircles(colorRes, radius, stroke);
  }

  /**
   * Each ring gets its own copy of the paint, so per-frame alpha changes on one ring do not affect
   * the other.
   */
  private void initCircles(int color, float radius, float stroke) {
    int id;
    if (context != null && context.getResources() != null) {
      Resources resources = context.getResources();
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.STROKE);
      id = resources.getColor(color);
      paint.setColor(id);
      // applyFrame replaces this alpha on every frame.
      paint.setAlpha(102);
      this.radius = radius;
      this.strokeWidth = DimenUtil.dip2px(context, stroke);
      circles[0] = new SensingCircle(new Paint(paint), new CircleActionMeta().reset(0));
      circles[1] = new SensingCircle(new Paint(paint), new Circle2ActionMeta().reset(0));
    }
  }

  public final void showAt(LatLng center) {
    // Ignored while running or when given the very same LatLng object (a reference comparison), so
    // repeated calls do not stack circles.
    if (running || this.center == center) {
      return;
    }

    running = true;
    this.center = center;
    {
      CircleOptions opt = new CircleOptions();
      // Both circles start at radius 0. The second ring sits above the first through z-index 10
      // against 9.
      opt.center(center).radius(0.0D).fillColor(circles[0].getPaint().getColor()).strokeWidth(0.1F)
              .zIndex(ZIndexUtil.getZIndex(9));
      Circle circle = param.getMap().addCircle(opt);
      circles[0].setCircle(circle);
    }
    {
      CircleOptions opt = new CircleOptions();
      opt.center(center).radius(0.0D).fillColor(circles[1].getPaint().getColor()).strokeWidth(0.1F)
              .zIndex(ZIndexUtil.getZIndex(10));
      Circle circle = param.getMap().addCircle(opt);
      circles[1].setCircle(circle);
    }
    // The first frame is drawn at once; later frames follow every 50 ms.
    this.onFrame();
  }

  public final void showTransientAt(LatLng center) {
    if (running || this.center == center) {
      return;
    }

    running = true;
    this.center = center;
    CircleOptions opt = new CircleOptions();
    opt.center(center).radius(0.0D).fillColor(circles[0].getPaint().getColor()).strokeWidth(0.1F)
            .zIndex(ZIndexUtil.getZIndex(10));
    Circle c = param.getMap().addCircle(opt);
    circles[0].setCircle(c);
    // For this instance the flash counter replaces the first ring's counter.
    circles[0].setMeta(new CircleTransientActionMeta().reset(0));
    // A flash uses one ring only; onFrame skips a ring without a circle.
    circles[1].setCircle(null);
    this.onFrame();

    if (handler != null) {
      // The flash stops after fadeDelay ms: 800 ms is 16 frames of 50 ms, matching the 16-frame
      // ring the marker's flash builds with radius 800.
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          DepartureSensingCircles.this.stop();
        }
      }, (long) fadeDelay);
    }
  }

  /**
   * Reschedules itself after each frame and stops doing so once running is false.
   */
  private void onFrame() {
    if (!running) {
      return;
    }

    for (SensingCircle c : circles) {
      if (c != null) {
        c.applyFrame();
      }
    }

    if (handler != null) {
      handler.postDelayed(frameRunnable, 50);
    }
  }

  public final void stop() {
    if (!running) {
      return;
    }

    // running is cleared first, so a frame that is already queued returns without drawing.
    running = false;
    SensingCircle[] current = circles;
    for (SensingCircle c : current) {
      if (c != null) {
        c.resetMeta();
        c.removeCircle();
      }
    }

    if (handler != null) {
      // Cancels the queued frame, then drops the handler, so this instance schedules no further
      // frames.
      handler.removeCallbacks(frameRunnable);
      handler = null;
    }
  }

  public final boolean isRunning() {
    return this.running;
  }
}
