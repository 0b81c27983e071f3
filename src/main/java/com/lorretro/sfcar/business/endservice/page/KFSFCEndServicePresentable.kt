package com.lorretro.sfcar.business.endservice.page

import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

/**
 * <p>service over service ui Presentable. </p>
 */
interface KFSFCEndServicePresentable : QUPresentable<KFSFCEndServicePresentableListener> {

    /**
     * 展示网络重试
     */
    fun showNetRetryView(callback: (() -> Unit)? = null)

    /**
     * 请求订单成功
     */
    fun orderDataSuccess(orderDetailModel: KFSFCOrderDetailModel?)
}
