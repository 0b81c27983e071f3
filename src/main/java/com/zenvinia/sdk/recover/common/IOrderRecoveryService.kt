package com.zenvinia.sdk.recover.common

/**
 * Implementations are looked up by component tag through OrderRecoveryManager.
 */
interface IOrderRecoveryService {

    /**
     * 订单恢复
     * @param oid 恢复的订单Id
     * @param extData 订单恢复额外补充数据
     */
    fun recoveryOrder(oid: String, extData: KFRecoveryExtData? = null)

}
