/*
 * Subclassed popups dismiss themselves, allowing state loss, whenever they receive onStop.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import com.didi.sdk.view.SimplePopupBase

abstract class KFRefactorDialogWithStopFunc : SimplePopupBase() {
    override fun onStop() {
        super.onStop()
        dismissAllowingStateLoss()
    }
}
