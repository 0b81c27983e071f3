package com.zenvinia.sdk.misconfig.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Smooth car-movement settings of the app config; frequencies in seconds. */
public class Smooth implements Serializable {
    /** How often the car position is polled during a trip; 3 s when the config has none. */
    @SerializedName("going_frequency")
    private int goingFrequency = 3;

    public int getGoingFrequency() {
        return goingFrequency;
    }

    public void setGoingFrequency(int goingFrequency) {
        this.goingFrequency = goingFrequency;
    }
}
