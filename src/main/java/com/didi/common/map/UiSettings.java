package com.didi.common.map;

import android.view.Gravity;

import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Every call does nothing when the delegate is null. Delegate errors go to handleSettingsException
 * instead of being thrown.
 */
public final class UiSettings {
    private IUiSettingsDelegate delegate;

    public UiSettings(IUiSettingsDelegate iUiSettingsDelegate) {
        delegate = iUiSettingsDelegate;

        if (null == delegate) {
            return;
        }

        // The map's built-in controls are switched off as soon as the settings object is created.
        try {
            delegate.setControlsEnabled(false);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleSettingsException(e);
        }
    }

    /** Switches all touch gestures (scroll, zoom, rotate, tilt) on or off together. */
    public final void setTouchEnabled(boolean enable) {
        if (null == delegate) {
            return;
        }

        try {
            delegate.setScrollGesturesEnabled(enable);
            delegate.setZoomGesturesEnabled(enable);
            delegate.setRotateGesturesEnabled(enable);
            delegate.setTiltGesturesEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleSettingsException(e);
        }
    }

    /** 设置滑动功能 */
    public final void setScrollGesturesEnabled(boolean enable) {
        if (null == delegate) {
            return;
        }

        try {
            delegate.setScrollGesturesEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleSettingsException(e);
        }
    }

    /** 设置旋转功能 */
    public final void setRotateGesturesEnabled(boolean enable) {
        if (null == delegate) {
            return;
        }

        try {
            delegate.setRotateGesturesEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleSettingsException(e);
        }
    }

    /** 设置logo 位置 */
    public final void setLogoPosition(int gravity) {
        if (null == delegate) {
            return;
        }

        try {
            delegate.setLogoPosition(Gravity.BOTTOM | Gravity.RIGHT);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleSettingsException(e);
        }
    }

    /** 设置手势放大缩小 */
    public final void setZoomGesturesEnabled(boolean enable) {
        if (null == delegate) {
            return;
        }

        try {
            delegate.setZoomGesturesEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleSettingsException(e);
        }
    }

    /** 设置角度 */
    public final void setTiltGesturesEnabled(boolean enable) {
        if (null == delegate) {
            return;
        }

        try {
            delegate.setTiltGesturesEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleSettingsException(e);
        }
    }


    /** Shows or hides the zoom buttons. */
    public final void setZoomControlsEnabled(boolean enable) {
        if (null == delegate) {
            return;
        }

        try {
            delegate.setZoomControlsEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleSettingsException(e);
        }
    }

    /** Shows or hides the compass. */
    public final void setCompassEnabled(boolean enable) {
        if (null == delegate) {
            return;
        }

        try {
            delegate.setCompassEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleSettingsException(e);
        }
    }

    /** Shows or hides the scale view. */
    public final void setScaleViewEnabled(boolean enable) {
        if (null == delegate) {
            return;
        }

        delegate.setScaleControlsEnabled(enable);
    }

    /** Shows or hides the scale view. */
    public final void setScaleViewVisible(boolean enable) {
        if (null == delegate) {
            return;
        }

        delegate.setScaleControlsEnabled(enable);
    }

    /** Shows or hides the my-location button. */
    public final void setMyLocationButtonEnabled(boolean enable) {
        if (null == delegate) {
            return;
        }

        try {
            delegate.setMyLocationButtonEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.handleSettingsException(e);
        }
    }

    /** Lets the scale view follow zoom gestures. */
    public final void setUseGestureScale(boolean enable) {
        if (null == delegate) {
            return;
        }

        delegate.setUseGestureScale(enable);
    }

    /** Distance in pixels from the map's left edge to the logo. */
    public final void setLogoLeft(int left) {
        if (null == delegate) {
            return;
        }

        delegate.setLogoLeft(left);
    }

    /** Distance in pixels from the map's bottom edge to the logo. */
    public final void setLogoBottom(int bottom) {
        if (null == delegate) {
            return;
        }

        delegate.setLogoBottom(bottom);
    }

    /** Distance in pixels from the map's left edge to the scale view. */
    public final void setScaleViewLeft(int left) {
        if (null == delegate) {
            return;
        }

        delegate.setScaleViewLeft(left);
    }

    /** Distance in pixels from the map's bottom edge to the scale view. */
    public final void setScaleViewBottom(int bottom) {
        if (null == delegate) {
            return;
        }

        delegate.setScaleViewBottom(bottom);
    }

    /** The engine's preset placement of scale view and logo. */
    public final void setScaleAndLogoMode(int mode) {
        if (null == delegate) {
            return;
        }

        delegate.setScaleAndLogoMode(mode);
    }
}
