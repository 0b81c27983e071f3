package com.didi.common.sensor;

/**
 * 地图的方向指示监听器
 * Listener of orientation information
 *
 */
public interface OrientationListener {

    /**
     * 手机方向上报
     * Orientation reporter
     *
     * @param azimuth 手机的方向信息，取值为角度值
     *                Azimuth, measured in degrees
     *
     * @param pitch   手机的俯仰角，取值为角度值
     *                Pitch, measured in degrees
     *
     * @param roll    手机的横滚角，取值为角度值
     *                Roll, measured in degrees
     */
    void onOrientationUpdated(float azimuth, float pitch, float roll);

}
