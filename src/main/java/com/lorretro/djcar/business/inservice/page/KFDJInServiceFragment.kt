/*
 * Hosts the in-service page and lays out the panel views that its presentable listener provides.
 * After onViewCreatedImpl caches the network state view, the interactor side can take one of two
 * paths. It can report loaded order data, which hides that state view and places each item view
 * into the card, left or right container by its position state. Or it can ask for the retry
 * screen.
 */
package com.lorretro.djcar.business.inservice.page

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.base.KFDJBaseFragment
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.util.notContainsAndSafeAddView
import com.lorretro.pubmodule.common.view.KFPubNavigateView
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.panel.PanelItemPositionState
import com.lorretro.pubmodule.widgets.KFPubNetStateView
import com.lorretro.pubmodule.widgets.StateViewType

internal class KFDJInServiceFragment : KFDJBaseFragment<KFDJInServicePresentableListener>(),
    KFDJInServicePresentable {

    override fun orderDataSuccess(orderDetailModel: KFDJOrderDetailModel?) {
        netStateView?.setStateType(StateViewType.StateViewHide)
        listener?.allItemModelArray()?.forEach {
            // Items without a view, or with any other position state, are skipped. Each item is
            // added with its own layout params.
            it.view?.let { view ->
                when (it.positionState) {
                    PanelItemPositionState.Card -> {
                        panelCardsContainer?.notContainsAndSafeAddView(view, it.layoutParams)
                    }

                    PanelItemPositionState.SuspendLeft -> {
                        paneLeftContainer?.notContainsAndSafeAddView(view, it.layoutParams)
                    }

                    PanelItemPositionState.SuspendRight -> {
                        panelRightContainer?.notContainsAndSafeAddView(view, it.layoutParams)
                    }

                    else -> {}
                }
            }
        }
    }

    override fun showNetRetryView(callback: (() -> Unit)?) {
        // Tapping retry first switches to the loading state and then runs the callback, so the
        // loader shows while the request repeats. A null callback only shows loading.
        netStateView?.setStateType(StateViewType.StateViewFailRetry) {
            netStateView?.setStateType(StateViewType.StateViewLoading)
            callback?.invoke()
        }
    }

    private var netStateView: KFPubNetStateView? = null

    override fun getLayoutId(): Int {
        return R.layout.kf_dj_fragment_in_service
    }

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)

        // Until this runs, netStateView is null, so earlier calls to orderDataSuccess or
        // showNetRetryView leave the state view untouched.
        netStateView = view.findViewById(R.id.state_view)

        view.findViewById<KFPubNavigateView?>(R.id.inservice_page_navigate_view)
            ?.apply {
                // Sets the navigation bar's top margin to the status bar height.
                KotlinUtils.setMarginTop(this, AppUtils.getStatusBarHeight(context))
                setBackBtnClick {
                }
            }
    }
}
