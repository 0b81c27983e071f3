package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A detector fed by {@link AndroidGesturesManager}. It reports to its listener only while enabled,
 * and only when no mutually exclusive gesture of the manager is in progress.
 */
public abstract class BaseGesture<L> {

    protected final Context context;
    protected final AndroidGesturesManager gesturesManager;
    protected L listener;
    private boolean enabled = true;

    public BaseGesture(Context context, AndroidGesturesManager gesturesManager) {
        this.context = context;
        this.gesturesManager = gesturesManager;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        return analyzeEvent(event);
    }

    protected abstract boolean analyzeEvent(MotionEvent event);

    protected boolean canExecute(int gestureType) {
        return listener != null && enabled && gesturesManager.canExecute(gestureType, this);
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
