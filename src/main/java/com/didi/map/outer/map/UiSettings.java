/*
 * Forwards map UI and gesture switches to a UiSettingControl. Every setter returns without effect
 * while the control is null. Zoom controls, the my-location button, tilt gestures and the scale
 * view are always switched off, whatever the argument. The compass, the rotate, scroll and zoom
 * gestures, and the logo and scale positions all take the caller's values.
 */
package com.didi.map.outer.map;

import com.didi.map.alpha.maps.internal.UiSettingControl;

public class UiSettings {

    private UiSettingControl uiSettingControl = null;

    /**
     * Leaves uiSettingControl null, which turns every setter into a no-op.
     */
    protected UiSettings() {
    }

    public UiSettings(UiSettingControl uiSettingControl) {
        this.uiSettingControl = uiSettingControl;
    }

    /**
     * 始终关闭缩放控件，参数不生效
     */
    public final void setZoomControlsEnabled(boolean enable) {
        if (uiSettingControl == null) {
            return;
        }
        uiSettingControl.setZoomControlsEnabled(false);
    }

    /**
     * 设置是否显示指南针
     */
    public final void setCompassEnabled(boolean enable) {
        if (uiSettingControl == null) {
            return;
        }
        // Unlike the zoom controls and the location button, the compass follows the argument.
        uiSettingControl.setCompassEnabled(enable);
    }

    /**
     * 始终关闭定位按钮，参数不生效
     */
    public final void setMyLocationButtonEnabled(boolean enable) {
        if (uiSettingControl == null) {
            return;
        }
        uiSettingControl.setMyLocationButtonEnabled(false);
    }

    /**
     * 始终关闭倾斜地图手势，参数不生效
     */
    public final void setTiltGesturesEnabled(boolean enable) {
        if (uiSettingControl == null) {
            return;
        }
        uiSettingControl.setTiltGesturesEnabled(false);
    }

    /**
     * 始终隐藏比例尺，参数不生效
     */
    public final void setScaleViewEnabled(boolean enable) {
        if (uiSettingControl == null) {
            return;
        }
        uiSettingControl.showScaleView(false);
    }

    /**
     * 设置是否允许旋转地图手势
     */
    public final void setRotateGesturesEnabled(boolean enable) {
        if (uiSettingControl == null) {
            return;
        }
        uiSettingControl.setRotateGesturesEnabled(enable);
    }

    /**
     * 设置是否允许拖动地图手势
     */
    public final void setScrollGesturesEnabled(boolean enable) {
        if (uiSettingControl == null) {
            return;
        }
        uiSettingControl.setScrollGesturesEnabled(enable);
    }

    /**
     * Switches the scroll, zoom and rotate gestures on or off together (tilt stays off, as above).
     */
    public final void setAllGesturesEnabled(boolean enable) {
        setScrollGesturesEnabled(enable);
        setZoomGesturesEnabled(enable);
        setRotateGesturesEnabled(enable);
        // Calls the gesture setters in turn; each one checks the control itself, so with a null
        // control all four calls do nothing.
        setTiltGesturesEnabled(enable);
    }

    /**
     * 设置是否允许缩放地图手势
     */
    public final void setZoomGesturesEnabled(boolean enable) {
        if (uiSettingControl == null) {
            return;
        }
        uiSettingControl.setZoomGesturesEnabled(enable);
    }

    /**
     * 设置logo距离左边距离
     */
    public final void setLogoLeft(int left) {
        if (uiSettingControl == null) {
            return;
        }
        // Offsets are passed on unchecked, and no range is enforced here.
        uiSettingControl.setLogoLeft(left);
    }

    /**
     * 设置logo距离下边距离
     */
    public final void setLogoBottom(int bottom) {
        if (uiSettingControl == null) {
            return;
        }
        uiSettingControl.setLogoBottom(bottom);
    }

    /**
     * 设置比例尺距离左边距离
     */
    public final void setScaleViewLeft(int left) {
        if (uiSettingControl == null) {
            return;
        }
        uiSettingControl.setScaleViewLeft(left);
    }

    /**
     * 设置比例尺距离下边距离
     */
    public final void setScaleViewBottom(int bottom) {
        if (uiSettingControl == null) {
            return;
        }
        uiSettingControl.setScaleViewBottom(bottom);
    }

    /**
     * 设置比例尺和logo的预设摆放方式
     */
    public final void setScaleAndLogoMode(int mode) {
        if (uiSettingControl == null) {
            return;
        }
        // The mode goes to the control as given, and this class defines no mode constants.
        uiSettingControl.setScaleAndLogoMode(mode);
    }

}
