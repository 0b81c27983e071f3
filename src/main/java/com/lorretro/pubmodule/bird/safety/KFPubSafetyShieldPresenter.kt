/*
 * Holds the shield's single SafetyConvoyView, which is created on the first read of safetyView
 * with the module context and icon style 2. It also exposes the listener slot that the interactor
 * fills in its init block.
 */
package com.lorretro.pubmodule.bird.safety

import com.lorretro.pubmodule.bird.safety.view.SafetyConvoyView
import com.lorretro.pubmodule.utils.getContext

class KFPubSafetyShieldPresenter() : KFSFCSafetyShieldPresentable {

    private var safetyViewInstance: SafetyConvoyView? = null

    override var listener: KFSFCSafetyShieldPresentableListener? = null

    override val safetyView: SafetyConvoyView
        get() {
            if (safetyViewInstance == null) {
                safetyViewInstance = SafetyConvoyView(getContext(), ICON_STYLE_TYPE_PARAMS)
            }
            return safetyViewInstance!!
        }

    companion object {

        const val ICON_STYLE_TYPE_PARAMS = 2
    }

}
