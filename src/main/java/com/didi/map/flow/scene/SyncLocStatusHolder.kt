/*
 * Process-wide holder for the current location status and its reason string.
 */
package com.didi.map.flow.scene

/** 同步接口动态Tips策略时, 用于保存当前locStatus */
object SyncLocStatusHolder {
    @JvmStatic
    var syncLocStatus: LocationStatus = LocationStatus.NORMAL
        set(value) {
            field = value
            updateReason = ""
        }
    @JvmStatic
    var updateReason: String = ""
}
