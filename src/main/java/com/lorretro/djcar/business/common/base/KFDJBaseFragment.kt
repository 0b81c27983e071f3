/*
 * Base fragment for panel pages. After the view is created it finds the panel and its card, left
 * and right containers, then listens to panel events to keep the map's bottom padding in step with
 * the panel's visible height. It records the latest panel state and the last slid content height,
 * and it skips content changes while the panel is fully expanded. Padding is only pushed when the
 * fragment's listener implements IKFDJUpdateBottomPadding. Nothing is set up if the layout has no
 * kf panel view.
 */
package com.lorretro.djcar.business.common.base

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.didi.android.kfpanel.IKFPanel
import com.didi.android.kfpanel.KFPanelLayout
import com.didi.bird.base.QUPresentableListener
import com.zenvinia.sdk.app.IFullScreen
import com.lorretro.commonbiz.bird.KFBaseQUPageFragment
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.map.listener.IKFDJUpdateBottomPadding
import com.lorretro.djcar.common.util.KFDJLogUtil

abstract class KFDJBaseFragment<L : QUPresentableListener> : KFBaseQUPageFragment<L>(), IFullScreen {

    //<editor-fold desc="overrides: KFBaseQUPageFragment">
    private var panelState: IKFPanel.State? = null

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)
        // These lookups fill the public fields below. Any view missing from the layout leaves its
        // field null.
        panelCardsContainer = view.findViewById(R.id.panel_cards_container_common_id)
        panelRightContainer = view.findViewById(R.id.panel_right_container)
        paneLeftContainer = view.findViewById(R.id.panel_left_container)
        kfPanel = view.findViewById(R.id.kf_panel_common_id)
        kfPanel?.run {
            addEventListener(object : IKFPanel.EventListener {
                // This stays -1 until the first onSlide. A state change before any slide uses the
                // panel's current content height as the map padding.
                private var lastContentHeight: Int = -1
                // Padding is the panel height minus the content's top offset. For example, a
                // height of 2000 and a topOffset of 1400 give 600. This also runs while panelState
                // is still null, before the first state change.
                override fun onContentViewChanged(
                    bottomSheet: View,
                    topOffset: Int,
                    contentViewHeight: Int
                ) {
                    KFDJLogUtil.d("DJPanel onContentViewChanged() $topOffset, $contentViewHeight")
                    // 面板全屏展开时不同步地图底部边距
                    if (this@KFDJBaseFragment.panelState != IKFPanel.State.WHOLE_EXPAND) {
                        (listener as? IKFDJUpdateBottomPadding)?.setMapBottomPadding(kfPanel!!.height - topOffset)
                    }
                }

                override fun onSlide(topOffset: Int, contentShownHeight: Int) {
                    KFDJLogUtil.d("DJPanel onSlide() $topOffset, $contentShownHeight")
                    lastContentHeight = contentShownHeight
                }

                // Example: after onSlide reports 800, a change to any state other than
                // WHOLE_EXPAND sets the padding to 800. WHOLE_EXPAND with fitContent false leaves
                // the padding unchanged.
                override fun onStateChange(state: IKFPanel.State, fitContent: Boolean) {
                    // Stored on the fragment before the padding check, so the next
                    // onContentViewChanged sees the new state.
                    panelState = state
                    KFDJLogUtil.d("DJPanel onStateChange() $state, $fitContent")
                    // 适配内容或非全屏展开时，用最近一次的内容高度同步地图底部边距
                    if (fitContent ||  state != IKFPanel.State.WHOLE_EXPAND) {
                        (listener as? IKFDJUpdateBottomPadding)?.setMapBottomPadding(
                            if (lastContentHeight >= 0) lastContentHeight else currentContentHeight
                        )
                    }
                }
            })
            // post defers the task until after the current UI-thread work, once the listener above
            // is registered.
            // The first map padding follows the content shown once the panel is laid out.
            post { (listener as? IKFDJUpdateBottomPadding)?.setMapBottomPadding(currentContentHeight) }
        }
    }

    //</editor-fold">
    //<editor-fold desc="public variable">
    var panelCardsContainer: LinearLayout? = null

    var panelRightContainer: FrameLayout? = null

    var paneLeftContainer: FrameLayout? = null

    var kfPanel: KFPanelLayout? = null

    //</editor-fold">
}
