/*
 * Animates the map camera frame by frame. Setters record targets for zoom, pan, center, bearing,
 * tilt and a generic value, and execute supplies the object that reports the current camera state.
 * Each doRun call then advances a linear interpolation by elapsed uptime. The first run captures
 * start values from that state, so every setter must come before it. Zoom and pan come out as
 * per-frame increments (a relative scale and pixel deltas), while the others come out as absolute
 * current values through the getters. When time runs out, or a stop is signalled, the callback is
 * posted through the state's scheduleNext.
 */
package com.didi.map.overlay;

import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.didi.map.constant.MapParamConstant;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;

/**
 * 相机动画器
 * 可以给相机添加移动、缩放、设置中心点以及自动旋转动画
 */
public class CameraAnimator extends MapTask2 {

    /**
     * Source of the camera state, read only on the first frame, and a scheduler used to post the
     * completion callbacks.
     */
    public interface AnimationTarget {
        int getZoomLevel();
        float getStartScale();
        float getScale();
        GeoPoint getFromPoint();
        GeoPoint getTargetPoint();
        float getBearing();
        float getTilt();
        float getValue();
        void scheduleNext(Runnable runnable);
    }

    /**
     * Non-positive targets and repeats of the current target are ignored; clamping against
     * getZoomLevel happens only when the animation starts.
     */
    public void setZoomTarget(float zoomTarget) {
        if (zoomTarget <= 0) {
            return;
        }
        if (this.zoomTarget == zoomTarget) {
            return;
        }
        this.zoomTarget = zoomTarget;
        this.zoomSet = true;
    }

    /**
     * A zero offset turns panning off instead of recording a target; a nonzero offset is spread
     * over the animation as per-frame pixel deltas.
     */
    public void setPanTarget(int x, int y) {
        if(x == 0 && y == 0){
            panning = false;
            return;
        }
        panTargetX = x;
        panTargetY = y;
        this.panning = true;
    }

    /**
     * Duration in uptime milliseconds, used as the divisor of elapsed time in doRun.
     */
    public void setDuration(long d) {
        duration2 = d;
    }

    /**
     * Only stores the state source; doRun reads the start values from it on its first call.
     */
    public void execute(AnimationTarget state) {
        this.state = state;
    }

    public void setCallback(DidiMap.CancelableCallback callback) {
        this.callback3 = callback;
    }

    /**
     * When true, the center animation starts from getTargetPoint instead of getFromPoint.
     */
    public void setUseEndPoint(boolean useEndPoint) {
        this.useEndPoint = useEndPoint;
    }

    @Override
    protected boolean doRun() {
        boolean finished = false;

        // First frame only: capture start values and deltas from the state, then stamp the start
        // time.
        if (!started) {
            started = true;
            if(panning) {
                lastX = 0;
                lastY = 0;
            }

            // scaleFactor is the ratio from the current scale to startScale; lastScale resets to 1
            // so the first relative step is measured from the starting scale.
            if (this.zoomFinal) {
                scaleFactor = this.startScale / state.getScale();
                lastScale = 1.0f;
            } else if (zoomSet) {
                // Without a state the bound falls back to 19, but the scale computation below is
                // skipped in that case.
                final int maxZoom = state != null ? state.getZoomLevel() : 19;
                if (zoomTarget >= maxZoom) {
                    zoomTarget = maxZoom;
                }

                if (state != null) {
                    final float fromZoom = state.getStartScale();
                    // A target already within 0.001 of getStartScale marks the zoom as reached, so
                    // zoom alone will not keep frames unsettled.
                    if (Math.abs(zoomTarget - fromZoom) < 0.001) {
                        reachedTarget = true;
                    }
                    // Example: a bound of 20 and a target of 18 give startScale 1/2^2 = 0.25; with
                    // a current scale of 0.125, scaleFactor becomes 2.
                    this.startScale = 1.0 / Math.pow(2.0, (maxZoom - zoomTarget));
                    scaleFactor = startScale / state.getScale();
                    lastScale = 1.0f;
                }
            } else if (zoomByFlag) {
                if (Math.abs(zoomDelta) < 0.001) {
                    reachedTarget = true;
                }
                // A delta of d levels becomes a factor of 2^d: +1 gives 1/0.5 = 2, and -1 gives
                // 1/2 = 0.5.
                if (zoomDelta < 0) {
                    zoomDelta = Math.abs(zoomDelta);
                    scaleFactor = (float) (1.0 / Math.pow(2.0, zoomDelta));
                } else {
                    scaleFactor = (float) (1.0 / Math.pow(0.5, zoomDelta));
                }
                lastScale = 1.0f;
            }

            if (this.centerSet && state != null) {
                GeoPoint startPoint = null;
                // Positions are integer E6 values; the deltas stay zero if the chosen start point
                // is null.
                if (useEndPoint) {
                    startPoint = state.getTargetPoint();
                } else {
                    startPoint = state.getFromPoint();
                }

                if (startPoint != null) {
                    startLat = startPoint.getLatitudeE6();
                    startLng = startPoint.getLongitudeE6();
                    deltaLat = targetLat - startLat;
                    deltaLng = targetLng - startLng;
                }
            }

            if (this.bearingSet) {
                final float m = 360.0f;
                if (state != null) {
                    startBearing = state.getBearing();
                }

                // Example: start 10 and target 350 give 340, which becomes -20, so the camera
                // turns 20 degrees back instead of 340 forward; without a state the start bearing
                // stays 0.
                deltaBearing = targetBearing - startBearing;

                // 取较短的旋转方向
                if (deltaBearing > 180.0f) {
                    deltaBearing -= m;
                } else if (deltaBearing < -180.0f) {
                    deltaBearing += m;
                }
            }

            if (this.valueSet && state != null) {
                // The start value is the state's value offset by 0.5.
                startValue = 0.5f + state.getValue();
                deltaValue = targetValue - startValue;
            }

            if (tiltSet && state != null) {
                startTilt = state.getTilt();
                deltaTilt = targetTilt - startTilt;
            }

            startTime = uptime();
        }

        // After a frame finds nothing still changing, or after notifyStop, the next frame jumps
        // straight to t = 1 and finishes; otherwise t is elapsed time over duration, capped at 1.
        float t = settled ? 1f : (uptime() - startTime) / (float) duration2;
        if (t > 1)
            t = 1;

        final float at = interpolator.getInterpolation(t);

        // settled starts true on each frame, and any component with a change left clears it.
        settled = true;
        if(panning) {
            // Pan output is the increment since the previous frame: for a target of 100, at values
            // of 0.3 and then 0.5 give deltas of 30 and then 20, and the increments sum to the
            // truncated target.
            panDx = (int) (panTargetX * at);
            panDy = (int) (panTargetY * at);

            int nx = panDx - lastX;
            int ny = panDy - lastY;

            lastX = panDx;
            lastY = panDy;

            panDx = nx;
            panDy = ny;

            // Any nonzero pan target keeps the frame unsettled.
            if (Math.abs(panTargetX) > 0 || Math.abs(panTargetY) > 0) {
                settled = false;
            }
        }

        if (zoomSet || zoomByFlag || zoomFinal) {
            // Example: with scaleFactor 2, at 0.5 gives 1.5 and rel 1.5, then at 1 gives 2 and rel
            // 2/1.5 ≈ 1.333; the applied steps multiply to 2.
            curScale = 1.0 + (scaleFactor - 1.0) * at;
            // 相对上一帧的缩放比例
            double rel = curScale / lastScale;
            lastScale = curScale;

            curScale = rel;

            if (!reachedTarget) {
                settled = false;
            }
        }

        if (centerSet) {
            // Center, bearing, value and tilt are absolute interpolations from their start values;
            // deltas at or below each threshold do not keep the animation open.
            curLat = startLat + (int) (deltaLat * at);
            curLng = startLng + (int) (deltaLng * at);
            if (Math.abs(deltaLat) > 1
                    || Math.abs(deltaLng) > 1) {
                settled = false;
            }
        }

        if (bearingSet) {
            curBearing = startBearing + deltaBearing * at;
            if (Math.abs(deltaBearing) > 1) {
                settled = false;
            }
        }

        if (this.valueSet) {
            curValue = startValue + deltaValue * at;
            if (Math.abs(deltaValue) > 0.1) {
                settled = false;
            }
        }

        if (tiltSet) {
            curTilt = startTilt + deltaTilt * at;
            if (Math.abs(deltaTilt) > 1) {
                settled = false;
            }
        }

        // On the last frame the runnable that calls onFinish is posted, but only when both a
        // callback and a state exist; returning true marks the run as finished.
        if (t >= 1) {
            if (callback3 != null && state != null) {
                state.scheduleNext(cancelRunnable);
            }
            finished = true;
        }

        return finished;
    }

    /**
     * Posted after the final frame; calls onFinish if a callback is still set.
     */
    private final Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback3 == null)
                return;

            callback3.onFinish();
        }
    };

    /**
     * Posted by notifyStop; calls onCancel if a callback is still set.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback3 == null)
                return;

            callback3.onCancel();
        }
    };

    /**
     * Zero deltas are ignored; the sign chooses between zooming in and zooming out at start.
     */
    public void setZoomBy(float zoomDelta) {
        if (zoomDelta == 0) {
            return;
        }
        this.zoomDelta = zoomDelta;
        this.zoomByFlag = true;
    }

    /**
     * Only records the pivot for callers to read through the getters; doRun does not read it.
     */
    public void setPivot(int x, int y) {
        pivotX = x;
        pivotY = y;
        pivotSet = true;
    }

    public void setKeepBounds(boolean keepBounds) {
        this.keepBounds = keepBounds;
    }

    public boolean isPanning() {
        return panning;
    }

    public int getPanDx() {
        return panDx;
    }

    /**
     * Wraps any angle into [0, 360): -30 becomes 330 and 370 becomes 10; the second modulo is
     * needed because Java's % keeps the sign of the dividend.
     */
    private float normalizeDegrees(float degree) {
        final float re = 360.0f;
        float tmd = degree % re;
        return (tmd + re) % re;
    }

    /**
     * Wraps the same way as normalizeDegrees and then caps at MAX_TILT, so -10 becomes 350 before
     * the cap.
     */
    private float normalizeTilt(float tilt) {
        final float re = 360.0f;
        float tmp = tilt % re;
        tmp = (tmp + re) % re;
        if(tmp > MapParamConstant.MAX_TILT){
            tmp = MapParamConstant.MAX_TILT;
        }
        return tmp;
    }

    /**
     * Stored normalized; the shortest turn is chosen against the start bearing on the first frame.
     */
    public void setTargetBearing(float targetBearing) {
        this.targetBearing = normalizeDegrees(targetBearing);
        bearingSet = true;
    }

    public void setCenter(int lat, int lng) {
        targetLat = lat;
        targetLng = lng;
        centerSet = true;
    }

    public int getPanDy() {
        return panDy;
    }

    public void setTargetTilt(float targetTilt) {
        this.targetTilt = normalizeTilt(targetTilt);
        tiltSet = true;
    }

    public void setTargetValue(float targetValue) {
        this.targetValue = targetValue;
        valueSet = true;
    }

    /**
     * True only for the three zoom modes; pan, center, bearing, tilt and value animations on their
     * own report false.
     */
    public boolean isAnimating() {
        if (zoomByFlag || zoomSet || zoomFinal) {
            return true;
        } else {
            return false;
        }
    }

    public float getCurScale() {
        return (float)curScale;
    }

    public boolean isPivotSet() {
        return pivotSet;
    }

    public int getPivotX() {
        return pivotX;
    }

    public int getPivotY() {
        return pivotY;
    }

    public boolean isCenterSet() {
        return centerSet;
    }

    public int getCurLat() {
        return curLat;
    }

    public int getCurLng() {
        return curLng;
    }

    public float getCurBearing() {
        return curBearing;
    }

    public boolean isBearingSet() {
        return bearingSet;
    }

    public boolean isTiltSet() {
        return tiltSet;
    }


    public float getCurTilt() {
        return curTilt;
    }

    /**
     * Marks the animation settled so that a following doRun jumps to its last frame, and posts the
     * runnable that calls onCancel.
     */
    @Override
    public void notifyStop() {
        super.notifyStop();
        settled = true;
        if (callback3 != null && state != null) {
            state.scheduleNext(finishRunnable);
        }
    }

    public boolean isUseEndPoint() {
        return useEndPoint;
    }

    public float getCurValue() {
        return curValue;
    }

    public boolean isValueSet() {
        return valueSet;
    }

    public boolean isKeepBounds() {
        return keepBounds;
    }

    private long uptime() {
        return SystemClock.uptimeMillis();
    }
    /**
     * When null, every state-dependent start value is skipped and no callback is posted.
     */
    private AnimationTarget state = null;
    protected long duration2 = 500;
    private boolean started = false;
    protected long startTime = 0;
    private Interpolator interpolator = new LinearInterpolator();
    private DidiMap.CancelableCallback callback3 = null;
    private boolean useEndPoint = false;

    /**
     * True once a frame found no component still changing; it forces t to 1 on the next frame.
     */
    private boolean settled = false;

    private boolean panning = false;
    private int panTargetX = 0;
    private int panTargetY = 0;
    /**
     * panDx and panDy hold the last frame's increments; lastX and lastY hold the accumulated
     * offsets those increments are measured from.
     */
    private int panDx = 0;
    private int lastX = 0;
    private int panDy = 0;
    private int lastY = 0;

    private boolean zoomSet = false;
    private boolean zoomByFlag = false;
    private boolean zoomFinal = false;
    /**
     * Set at start when the zoom needs no change.
     */
    private boolean reachedTarget = false;

    private float zoomTarget = 0;
    private float zoomDelta = 0;

    private double startScale = 0;
    /**
     * After each frame this holds the scale relative to the previous frame, not the total scale.
     */
    private double curScale = 0;
    private double scaleFactor = 0; // from 1 to the target scale factor
    private double lastScale = 1;

    private boolean pivotSet = false;
    private int pivotX = 0;
    private int pivotY = 0;

    private boolean centerSet = false;
    int targetLat = 0;
    int targetLng = 0;
    int startLat = 0;
    int startLng = 0;
    int deltaLat = 0;
    int deltaLng = 0;
    int curLat = 0;
    int curLng = 0;

    private boolean bearingSet = false;
    float targetBearing = 0;
    float startBearing = 0;
    float deltaBearing = 0;
    float curBearing = 0;

    private boolean tiltSet = false;
    float targetTilt = 0;
    float startTilt = 0;
    float deltaTilt = 0;
    float curTilt = 0;

    private boolean valueSet = false;
    float targetValue = 0.5f;
    float startValue = 0;
    float deltaValue = 0;
    float curValue = 0.5f;

    private boolean keepBounds = false;

    public CameraAnimator(int interval) {
        super(10000, null);
    }
}
