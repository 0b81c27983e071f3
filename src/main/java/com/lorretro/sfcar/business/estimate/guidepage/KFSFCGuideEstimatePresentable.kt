/*
 * View hooks the interactor calls on confirm-estimate events and after order creation ends.
 */
package com.lorretro.sfcar.business.estimate.guidepage

import com.didi.bird.base.QUPresentable

interface KFSFCGuideEstimatePresentable :
        QUPresentable<KFSFCGuideEstimatePresentableListener> {
    fun onConfirmEstimateEvent()
    fun dismissLoading()
}
