/*
 * Event naming an updated key that is fixed at construction, plus a mutable sequence id.
 */
package com.zenvinia.sdk.misconfig.store;

import com.didi.sdk.event.Event;

public class MisConfigUpdateEvent implements Event {

    public final String updateKey;

    /**
     * Stays 0 until setSeqId is called.
     */
    private int seqId;

    public MisConfigUpdateEvent(String key) {
        updateKey = key;
    }

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }
}
