/*
 * Contract for a sensor wrapper typed by its sample class: start, stop or force-stop listening,
 * report whether it runs, and read buffered samples.
 */
package com.sdk.poibase.sensor;

import com.sdk.poibase.sensor.model.SensorData;

import java.util.List;

/**
 * 传感器接口
 */
public interface ISensorInterface<T extends SensorData> {

    void forceStop();

    /**
     * 获取传感器数据
     */
    List<T> getSenserData();

    boolean isStart();

    /**
     * 开启监听
     */
    void start();

    void stop();
}
