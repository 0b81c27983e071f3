package com.lorretro.sfcar.business.home.page

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zenvinia.sdk.app.IFullScreen
import com.lorretro.commonbiz.bird.KFBaseQUPageFragment
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.util.safeAddView

/**
 * 顺风车首页: places the children's panel items and reports the panel height as map padding.
 */
class KFSFCHomeFragment : KFBaseQUPageFragment<KFSFCHomePresentableListener>(), KFSFCHomePresentable, IFullScreen {

    override fun getLayoutId() = R.layout.kf_sfc_fragment_home

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)
        val cardsContainer = view.findViewById<LinearLayout>(R.id.panel_cards_container)
        val suspendLeftContainer = view.findViewById<FrameLayout>(R.id.fl_content)
        val suspendRightContainer = view.findViewById<FrameLayout>(R.id.home_map_reset_image)

        // Each item view goes to the container for its position state. The communicate view sits
        // on top of the cards; items with no view or another state are skipped.
        listener?.allItemModelArray()?.forEach {
            it.view?.let { itemView ->
                when (it.positionState) {
                    PanelItemPositionState.Card -> cardsContainer?.safeAddView(itemView, it.layoutParams)
                    PanelItemPositionState.Communicate -> cardsContainer?.safeAddView(itemView, it.layoutParams, 0)
                    PanelItemPositionState.SuspendLeft -> suspendLeftContainer?.safeAddView(itemView, it.layoutParams)
                    PanelItemPositionState.SuspendRight -> suspendRightContainer?.safeAddView(itemView, it.layoutParams)
                    else -> {}
                }
            }
        }
        // The map keeps the area above the cards free.
        cardsContainer?.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            listener?.setMapBottomPadding(v.height)
        }
    }
}
