/*
 * Declares the in-service page view that its listener drives: it shows a retry view after a
 * network failure and receives order details.
 */
package com.lorretro.sfcar.business.inservice.page

import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

interface KFSFCInServicePresentable : QUPresentable<KFSFCInServicePresentableListener> {

    // 显示网络失败重试View
    fun showNetRetryView(retryCallback: (() -> Unit)? = null)

    fun orderDataSuccess(orderDetailModel: KFSFCOrderDetailModel?)
}
