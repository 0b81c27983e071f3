package com.lorretro.pubmodule.bird.safety

import com.lorretro.pubmodule.bird.safety.view.SafetyConvoyView
import com.lorretro.pubmodule.utils.getContext

class KFPubSafetyShieldPresenter() : KFSFCSafetyShieldPresentable {

    private var safetyView: SafetyConvoyView? = null

    private var listener: KFSFCSafetyShieldPresentableListener? = null

    /**
     * Created lazily on the first call and reused afterwards, so every caller gets the same view
     * instance.
     */
    override fun getSafetyView(): SafetyConvoyView {
        if (safetyView == null) {
            safetyView = SafetyConvoyView(getContext(), ICON_STYLE_TYPE_PARAMS)
        }
        return safetyView!!
    }

    override fun getListener(): KFSFCSafetyShieldPresentableListener? {
        return listener
    }

    override fun setListener(listener: KFSFCSafetyShieldPresentableListener?) {
        this.listener = listener
    }

    companion object {

        /**
         * Icon style handed to the view constructor.
         */
        const val ICON_STYLE_TYPE_PARAMS = 2
    }

}
