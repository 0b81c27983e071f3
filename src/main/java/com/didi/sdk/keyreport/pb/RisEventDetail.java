package com.didi.sdk.keyreport.pb;

import java.io.Serializable;

/**
 * Event detail delivered by the route-info service as raw message bytes, carried along with a
 * popup's extend data.
 */
public class RisEventDetail implements Serializable {
    public byte[] data;

    public RisEventDetail() {
    }

    public RisEventDetail(byte[] data) {
        this.data = data;
    }
}
