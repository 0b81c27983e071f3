package com.didi.drn.datamodel

/**
 * The values differ only in scope: which containers, and which doctorid listeners there, an emit
 * reaches.
 */
enum class EmitEventType {
    /**
     * 全局emit事件 ，收到主宿主通知事件类型，当emit该事件类型，所有doctorid在该Container下的事件监听者都会通知到
     */
    GLOBAL,
    /**
     * 全局emit事件 ，收到主宿主通知事件类型，当emit该事件类型，bid对应的Container下所有doctorid的事件监听者都会通知到
     */
    RN_CONTAINER,
    /**
     * 全局emit事件 ，收到主宿主通知事件类型，当emit该事件类型，所有的bid对应的Container下特定doctorid的事件监听者都会通知到
     */
    RN_INSTANCE,
    /**
     * 全局emit事件 ，收到主宿主通知事件类型，当emit该事件类型，bid mainbundle下所有doctorid的事件监听者都会通知到
     */
    BUNDLE,
    /**
     * 全局emit事件 ，收到主宿主通知事件类型，当emit该事件类型，bid business下所有doctorid的事件监听者都会通知到
     */
    BUSINESS
}
