/*
 * Owns the wait-status view, building it lazily from the shared context. Cancel clicks go to
 * whichever listener is set at click time, so the listener may be attached after the view exists.
 */
package com.lorretro.djcar.business.waitservice.waitstatus

import android.view.View

import com.lorretro.djcar.business.waitservice.waitstatus.view.KFDJWaitStatusInfoView
import com.lorretro.djcar.common.util.getContext

class KFDJWaitStatusInfoPresenter : KFDJWaitStatusInfoPresentable {

    private var waitStatusInfoView: KFDJWaitStatusInfoView? = null

    override var listener: KFDJWaitStatusInfoPresentableListener? = null

    // Created on first request and reused afterwards
    override fun getWaitStatusInfoView(): View {
        if (waitStatusInfoView == null) {
            waitStatusInfoView = KFDJWaitStatusInfoView(getContext()).apply {
                this.setOnCancelClick {
                    listener?.onCancelClick()
                }
            }
        }
        // The assertion holds because the field was assigned just above whenever it was null.
        return waitStatusInfoView!!
    }

}
