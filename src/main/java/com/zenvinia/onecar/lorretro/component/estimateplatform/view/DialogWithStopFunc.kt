/*
 * Dismisses the popup on every onStop, allowing state loss after state is saved.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import com.didi.sdk.view.SimplePopupBase

abstract class DialogWithStopFunc : SimplePopupBase() {
    override fun onStop() {
        super.onStop()
        dismissAllowingStateLoss()
    }

}
