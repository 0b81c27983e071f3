/*
 * Supplies no-op CasperRenderCallback handlers for success and failure, plus an open card-model
 * onSucceed overload, so subclasses override only the callbacks they need.
 */
package com.lorretro.libdynamic.viewmanager

import android.view.View
import com.didi.casper.core.business.model.CACasperCardModel
import com.lorretro.libdynamic.casper.render.CasperRenderCallback

open class CasperRenderCallbackAdapter: CasperRenderCallback {
    override fun onSucceed(view: View) {
    }
    open fun onSucceed(casperModel: CACasperCardModel) {
    }
    override fun onFail() {
    }
}
