/*
 * Creates one SafetyConvoyView on the first read of safetyView and returns that same instance
 * afterwards. It also stores the listener that the interactor assigns in its init.
 */
package com.lorretro.sfcar.business.common.safety

import com.lorretro.sfcar.business.common.safety.view.SafetyConvoyView
import com.lorretro.sfcar.common.util.context

class KFSFCSafetyShieldPresenter : KFSFCSafetyShieldPresentable{

    private var mListener: KFSFCSafetyShieldPresentableListener? = null
    private var safetyViewInstance: SafetyConvoyView? = null
    companion object {
        const val ICON_STYLE_TYPE_PARAMS = 2
    }

    override val safetyView: SafetyConvoyView
        get() {
            // The also block caches the new view, so repeated reads set callbacks on, and refresh,
            // one view.
            return safetyViewInstance ?: SafetyConvoyView(context = context, styleType = ICON_STYLE_TYPE_PARAMS).also {
                safetyViewInstance = it
            }
        }

    override var listener: KFSFCSafetyShieldPresentableListener?
        get() = mListener
        set(value) {
            mListener = value
        }

}
