/*
 * Gson entity holding a single int "open" value, which toString prints.
 */
package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicCar implements Serializable {

    @SerializedName("open")
    public int open;

    @Override
    public String toString() {
        return "TopicCar{" +
                "open=" + open +
                '}';
    }
}
