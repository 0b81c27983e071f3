/*
 * Shows the guide-estimate page. When the view is created, it either hides the whole view for a
 * send_order action, or places panel item views into top and bottom containers and lets a tap
 * outside them close the page. It then stores a guide id in the companion, which every instance
 * shares. Finally it passes the arguments to the listener and asks for initial data. Both
 * dismissLoading and onConfirmEstimateEvent pop the navigation back stack.
 */
package com.lorretro.sfcar.business.estimate.guidepage

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.didi.bird.base.QUPageFragment
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat
import com.zenvinia.sdk.app.IFullScreen
import com.zenvinia.sdk.app.navigation.NavigationFactory
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.panel.KFPanelDelegate
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.addChildView

class KFSFCGuideEstimateFragment : QUPageFragment<KFSFCGuideEstimatePresentableListener>(),
        KFSFCGuideEstimatePresentable, IFullScreen {

    companion object {
        /**
         * Shared by every instance; it is set from the arguments in onViewCreatedImpl and keeps
         * its old value when neither source is present.
         */
        var guideId: String? = null
    }


    override fun getLayoutId(): Int {
        return R.layout.kf_sfc_fragment_guide_estimate
    }

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        StatusBarLightingCompat.a(0, activity, true)


        if (this.arguments?.getString("action_type") == "send_order"){
            view.visibility = View.GONE
        }
        else {
            // A tap on the root outside the containers closes the page through
            // onConfirmEstimateEvent.
            view.setOnClickListener {
                onConfirmEstimateEvent()
            }
            val topContainer =
                view.findViewById<ViewGroup>(R.id.confirm_fragment_guide_estimate_container)
            //拦截点击事件
            topContainer?.setOnClickListener { }
            val bottomContainer =
                view.findViewById<ViewGroup>(R.id.confirm_fragment_guide_bottom_container)
            // Same empty listener on the bottom container, so taps there never reach the root's
            // close handler.
            bottomContainer?.setOnClickListener { }

            (this.listener as? KFPanelDelegate)?.allItemModelArray()?.forEach {
                KFSFCLogUtil.i("allItemModelArray has ${it.id}")
                val childView: View = it.view ?: return@forEach
                // Views that already have a parent are skipped, because Android does not allow one
                // view in two parents.
                if (childView.parent != null) {
                    return@forEach
                }
                // Card items go to the top container and SuspendBottom items to the bottom one;
                // any other position state is ignored.
                when (it.positionState) {
                    PanelItemPositionState.Card -> {
                        addChildView(
                                topContainer, childView, it.layoutParams, -1
                        )
                        return@forEach
                    }
                    PanelItemPositionState.SuspendBottom -> {
                        addChildView(
                                bottomContainer, childView, it.layoutParams, -1
                        )
                        return@forEach
                    }
                    else -> {
                        return@forEach
                    }
                }
            }
        }

        // This runs for send_order too. An explicit guide argument wins; otherwise guide_id is
        // read from the query of the DRouter build URI, so a URI ending in ?guide_id=7 sets
        // guideId to "7".
        if (this.arguments?.getString("guide") != null) {
            guideId = this.arguments?.getString("guide")
        } else if (this.arguments?.get("DRouter_request_build_uri") != null) {
            guideId = Uri.parse(this.arguments?.get("DRouter_request_build_uri").toString())
                .getQueryParameter("guide_id")
        }

        (this.listener as? KFSFCGuideEstimatePresentableListener)?.setBundle(arguments)
        (this.listener as? KFSFCGuideEstimatePresentableListener)?.requestInitialData()




    }

    override fun dismissLoading() {
        NavigationFactory.navigation?.popBackStack()

    }


    override fun onConfirmEstimateEvent() {
        NavigationFactory.navigation?.popBackStack()
    }
}
