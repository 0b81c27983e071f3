/*
 * Adds an optional unique ID to IOrderDetail; implementers that do not override dtUniqueId return
 * null.
 */
package com.didi.travel.sdk.service.orderstatus.manager.sfc.model

import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail

/**
 * 顺风车单快车公用实体属性通用部分
 */
interface ISFCOrderDetail : IOrderDetail {
    /**
     * 获取唯一ID，默认为空
     */
    fun dtUniqueId(): String? {
        return null
    }
}
