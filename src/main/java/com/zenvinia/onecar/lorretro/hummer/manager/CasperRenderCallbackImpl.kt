/*
 * Unwraps the card's view for subclasses to handle, and only logs failures remotely.
 */
package com.zenvinia.onecar.lorretro.hummer.manager

import android.view.View
import com.didi.casper.core.business.model.CACasperCardModel
import com.zenvinia.onecar.utils.LogUtil

open class CasperRenderCallbackImpl : CasperRenderCallback {
    override fun onSucceed(cardModel: CACasperCardModel) {
        // Throws if the card model's view is null.
        onSucceed(cardModel.view!!)
    }

    open fun onSucceed(view: View) {}
    override fun onFail() {
        LogUtil.logDebugRemote("create CasperCard fail")
    }
}
