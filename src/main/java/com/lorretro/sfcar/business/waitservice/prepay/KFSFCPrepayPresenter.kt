package com.lorretro.sfcar.business.waitservice.prepay

import android.view.View
import com.zenvinia.sdk.app.BusinessContext

class KFSFCPrepayPresenter : KFSFCPrepayPresentable {

    override var listener: KFSFCPrepayPresentableListener? = null
    /**
     * Both overrides only call the interface defaults, so KFSFCPrepayPresentable decides what they
     * return.
     */
    override fun getBusinessContext(): BusinessContext? {
        return super<KFSFCPrepayPresentable>.getBusinessContext()
    }

    override fun getViews(): MutableList<View>? {
        return super<KFSFCPrepayPresentable>.getViews()
    }
}
