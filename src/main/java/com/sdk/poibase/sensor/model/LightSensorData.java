package com.sdk.poibase.sensor.model;

/** One reading of the light sensor: the illuminance in lux. */
public class LightSensorData extends SensorData {
    public float intensity;

    @Override
    public String toString() {
        return "{\"timestamp\":" + timestamp + ",\"intensity\":" + intensity + "}";
    }
}
