/*
 * Event holding an action string, a sequence id and a result code; the id and code are set after
 * construction.
 */
package com.zenvinia.sdk.misconfig.store;

import com.didi.sdk.event.Event;

//misConfig 信息更新事件
public class MisUpdateEvent implements Event {
    /**
     * Public and mutable; null when built with the no-argument constructor.
     */
    public String action;
    private int seqId;
    private int result;

    public MisUpdateEvent() {}

    public MisUpdateEvent(String action) {
        this.action = action;
    }

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
