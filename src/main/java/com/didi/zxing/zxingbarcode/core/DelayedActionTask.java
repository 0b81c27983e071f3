package com.didi.zxing.zxingbarcode.core;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Touches on the preview: a pinch zooms (when touch zoom is on), a single tap focuses and meters
 * at the centre again, at most once a second.
 */
final class DelayedActionTask implements View.OnTouchListener {

    private static final long FOCUS_INTERVAL_MS = 1000L;

    private final CaptureManager manager;
    private final ScaleGestureDetector scaleGestureDetector;

    DelayedActionTask(CaptureManager manager, ScaleGestureDetector scaleGestureDetector) {
        this.manager = manager;
        this.scaleGestureDetector = scaleGestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (manager.touchZoomEnabled) {
            scaleGestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getPointerCount() == 1
                && manager.autoFocusEnabled) {
            long now = SystemClock.elapsedRealtime();
            if (now - manager.lastFocusTime >= FOCUS_INTERVAL_MS) {
                manager.lastFocusTime = now;
                manager.autoFocusAndMetering();
            }
        }
        return true;
    }
}
