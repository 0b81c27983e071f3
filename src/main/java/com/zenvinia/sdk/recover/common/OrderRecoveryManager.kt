/*
 * Sends an order recovery request to the IOrderRecoveryService registered under a business tag,
 * and keeps each service it finds in a per-tag cache.
 */
package com.zenvinia.sdk.recover.common

import com.zenvinia.sdk.component.protocol.ComponentLoadUtil
import com.zenvinia.sdk.util.LogUtil

/**
 * 订单恢复时用的中间业务解耦
 */
internal object OrderRecoveryManager {
    // 订单恢复的service缓存
    private val serviceCache = mutableMapOf<String, IOrderRecoveryService>()

    /**
     * 恢复订单
     * @param bizTag 归属业务线
     * @param oid 恢复订单id
     * @param extData 订单恢复额外补充数据
     */
    @JvmStatic
    fun recoveryOrder(bizTag: RecoveryBizTag, oid: String, extData: KFRecoveryExtData? = null) {
        val bizTagStr = bizTag.tag
        LogUtil.fi("recoveryOrder by $bizTagStr")
        // A cached service is used first. Otherwise the component loader is asked. A null result
        // is not cached, so the next call for that tag looks it up again.
        val service = serviceCache[bizTagStr] ?: ComponentLoadUtil.getComponent(IOrderRecoveryService::class.java, bizTagStr)
        if (service != null) {
            serviceCache[bizTagStr] = service
            service.recoveryOrder(oid, extData)
        } else {
            LogUtil.fi("recoveryService null by $bizTagStr")
        }
    }

}
