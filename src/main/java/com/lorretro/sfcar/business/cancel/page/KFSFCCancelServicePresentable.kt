/*
 * View contract the interactor drives: it receives each order detail model, possibly null, and
 * shows a retry view whose optional block runs on retry.
 */
package com.lorretro.sfcar.business.cancel.page

import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

interface KFSFCCancelServicePresentable : QUPresentable<KFSFCCancelServicePresentableListener> {
    fun orderDataSuccess(orderDetailModel: KFSFCOrderDetailModel?)
    fun showNetRetryView(retryBlock: (() -> Unit)? = null)
}
