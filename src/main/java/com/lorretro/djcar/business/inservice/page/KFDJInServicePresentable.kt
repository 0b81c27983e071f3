/*
 * View contract the interactor drives: it shows a retry view on failure and receives order detail
 * data.
 */
package com.lorretro.djcar.business.inservice.page

import com.didi.bird.base.QUPresentable
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel

interface KFDJInServicePresentable : QUPresentable<KFDJInServicePresentableListener> {

    /**
     * The optional callback runs the retry; the interactor passes one that refreshes the order
     * again.
     */
    fun showNetRetryView(callback: (() -> Unit)? = null)

    fun orderDataSuccess(orderDetailModel: KFDJOrderDetailModel?)
}
