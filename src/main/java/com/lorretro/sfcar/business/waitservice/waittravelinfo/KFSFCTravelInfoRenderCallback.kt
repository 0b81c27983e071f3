/*
 * Shows the travel-info dialog once its dynamic card has rendered, and does nothing when rendering
 * fails.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.didi.hummer.render.style.HummerLayout
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.sfcar.business.waitservice.waittravelinfo.dialog.KFSFCTravelInfoDialog
import com.lorretro.sfcar.common.util.context

class KFSFCTravelInfoRenderCallback(
    private val interactor: KFSFCWaitTravelInfoInteractor
) : CasperRenderCallback {
    /**
     * Makes the first child layout size its height to its content before the view is wrapped in
     * the dialog.
     */
    override fun onSucceed(view: View) {
        ((view as? ViewGroup)?.getChildAt(0) as? HummerLayout)?.getYogaNode()
            ?.setHeightAuto()
        // Kept on the interactor so willResignActive can dismiss it.
        interactor.travelInfoDialog = KFSFCTravelInfoDialog(view)
        (context as? FragmentActivity)?.supportFragmentManager?.let {
            interactor.travelInfoDialog?.show(it, "KFSFCTravelInfoDialog")
        }
    }

    override fun onFail() {
        // no-op
    }
}
