/*
 * Builds and reuses the single confirm-area view. Each call binds the button's title and sets its
 * dimmed or full opacity. Taps go either to a toast or to the listener, depending on displayType.
 */
package com.lorretro.sfcar.business.inservice.starttrip

import android.view.View
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.util.context
import com.zenvinia.onecar.lorretro.utils.showToast

class KFSFCTripConfirmAreaPresenter : KFSFCConfirmStartTripPresentable {

    private var areaView: KFSFCTripConfirmAreaView? = null


    override var listener: KFSFCConfirmStartTripPresentableListener? = null

    override fun getStartTripView(confirmButton: KFSFCOrderDetailModel.ConfirmReachArriveButtonData?): View? {
        // Without button data no view is made, so the caller gets null.
        if (confirmButton == null) {
            return null
        }
        // The view is created once and rebound on later calls, so the same instance is returned
        // each time.
        if (areaView == null) {
            areaView = KFSFCTripConfirmAreaView(context)
        }
        areaView?.bindData(confirmButton.title ?: "")
        // displayType 1 marks a button that cannot be used yet; any other value shows it at full
        // opacity.
        areaView?.alpha = if (confirmButton.displayType == 1) {
            0.5F
        } else {
            1F
        }
        areaView?.setOnClickListener {
            // A dimmed button only shows its toast; an active one reports its action type.
            if (confirmButton.displayType == 1) {
                confirmButton.toast?.takeIf { it.isNotEmpty() }?.let { showToast(it) }
            } else {
                listener?.onClickConfirmBtnCallback(confirmButton.actionType)
            }
        }
        return areaView
    }

}
