package com.sdk.poibase.sensor.model;

import java.io.Serializable;

/** One reading of a phone sensor, with the time it was taken (ms). */
public class SensorData implements Serializable {
    public long timestamp;
}
