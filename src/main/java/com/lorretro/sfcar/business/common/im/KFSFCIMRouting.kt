/*
 * Declares the routing contract through which callers give an order's data to IM.
 */
package com.lorretro.sfcar.business.common.im

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

/**
 * IM 路由接口
 */
interface KFSFCIMRouting : QURouting {

    fun initImInfo(order: KFSFCOrderDetailModel.DataInfo)

}
