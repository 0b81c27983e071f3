/*
 * Fragment that presents the waiting-for-reply page. When its view is created it logs an exposure
 * event, finds the state view and pushes the navigation bar below the status bar. On the first
 * match data, the interactor calls matchInfoDataSuccess, which hides the state view and places
 * each panel item's view in the card, left or right container by its position state. On load
 * failure it shows a retry state whose tap switches to loading and reruns the caller's callback.
 */
package com.lorretro.djcar.business.waitservice.page

import android.os.Bundle
import android.view.View
import com.zenvinia.sdk.util.AppUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.djcar.R
import com.lorretro.djcar.business.common.base.KFDJBaseFragment
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.djcar.common.util.notContainsAndSafeAddView
import com.lorretro.pubmodule.common.view.KFPubNavigateView
import com.lorretro.pubmodule.panel.PanelItemPositionState
import com.lorretro.pubmodule.widgets.KFPubNetStateView
import com.lorretro.pubmodule.widgets.StateViewType

class KFDJWaitServiceFragment : KFDJBaseFragment<KFDJWaitServicePresentableListener>(),
    KFDJWaitServicePresentable {
    override fun getLayoutId(): Int = R.layout.kf_dj_fragment_wait
    var stateView: KFPubNetStateView? = null;
    override fun matchInfoDataSuccess() {
        stateView?.setStateType(StateViewType.StateViewHide)
        // Items with a null view, or with any other position state, are not placed.
        listener?.allItemModelArray()?.forEach {vm ->
            vm.view?.let { itemView ->
                when (vm.positionState) {
                    PanelItemPositionState.Card -> panelCardsContainer?.notContainsAndSafeAddView(itemView, vm.layoutParams)
                    PanelItemPositionState.SuspendLeft -> paneLeftContainer?.notContainsAndSafeAddView(itemView, vm.layoutParams)
                    PanelItemPositionState.SuspendRight -> panelRightContainer?.notContainsAndSafeAddView(itemView, vm.layoutParams)
                    else -> {}
                }
            } ?: kotlin.run {
                vm.id
            }
        }
    }

    override fun onViewCreatedImpl(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)
        KFDJOmegaHelper.trackEventWithOrder("kf_dj_orderstatuscard_sw")
        stateView = view.findViewById(R.id.state_view)
        val navigateView = view.findViewById<KFPubNavigateView>(R.id.wait_page_navigate_view)
        navigateView?.apply {
            // The top margin equals the status bar height, so the navigation bar starts below it.
            KotlinUtils.setMarginTop(this, AppUtils.getStatusBarHeight(context))
            setBackBtnClick {
            }
        }
    }

    override fun showNetRetryView(callback: (() -> Unit)?) {
        // The retry handler switches to loading before invoking the callback, so the page does not
        // stay in the fail state while the request runs again.
        stateView?.setStateType(StateViewType.StateViewFailRetry) {
            stateView?.setStateType(StateViewType.StateViewLoading)
            callback?.invoke()
        }
    }
}
