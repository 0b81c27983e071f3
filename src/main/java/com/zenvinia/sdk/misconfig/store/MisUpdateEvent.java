package com.zenvinia.sdk.misconfig.store;

import com.didi.sdk.event.Event;

//misConfig 信息更新事件
public class MisUpdateEvent implements Event {
    /**
     * Carries no data about what changed.
     */
    public MisUpdateEvent() {}
}
