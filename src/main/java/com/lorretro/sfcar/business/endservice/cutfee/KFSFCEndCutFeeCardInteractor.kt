/*
 * Supplies the cut-fee card as a panel item and fills it with fare data fetched from the order
 * API. achieveMultiItemModel and viewDidAppear both start requestCutFeeCardInfo, which checks the
 * order flow status, sends the order and city ids, and hands either the returned data or null to
 * the presenter. The presenter owns the view, so every view access goes through presentable.
 */
package com.lorretro.sfcar.business.endservice.cutfee

import android.view.View
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.didi.travel.sdk.core.DTOrderStore
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.launch

class KFSFCEndCutFeeCardInteractor(
    listener: KFSFCEndCutFeeCardListener? = null,
    presenter: KFSFCEndCutFeeCardPresentable? =null, dependency: KFSFCEndCutFeeCardDependency? = null
) : QUInteractor<KFSFCEndCutFeeCardPresentable, KFSFCEndCutFeeCardRoutable, KFSFCEndCutFeeCardListener, KFSFCEndCutFeeCardDependency>(listener, presenter, dependency),
    KFSFCEndCutFeeCardInteractable, QUListener, KFSFCEndCutFeeCardPresentableListener {

    override fun achieveMultiItemModel(): ArrayList<PanelItemModel> {
        val list = ArrayList<PanelItemModel>()
        val model = PanelItemModel(
            "KFSFCCardIdEndCutFeeCard",
            PanelItemPositionState.Card,
            presentable?.getCutFeeCardView()
        )
        // Full width, with height wrapping the card content.
        model.layoutParams = (
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        list.add(model)

        // Fetching here means the card data is requested again each time the item list is built.
        launch {
            requestCutFeeCardInfo()
        }
        return list
    }

    override fun getCutFeeCardView(): View? {
        return presentable?.getCutFeeCardView()
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
        // Skips the fetch until the view is loaded.
        if (!getViewLoaded()) {
            return
        }

        launch {
            requestCutFeeCardInfo()
        }
    }

    private suspend fun requestCutFeeCardInfo() {
        // Only an ended order gets a fare request; any other flow status passes null to the card.
        if (!KFSFCOrderService.curOrderStatusFlow().equals(DTSFCFlowStatus.KFSFCFlowStatus_OrderEnd)) {
            presentable?.showCutFeeCardView(null)
            return
        }
        val params = HashMap<String, Any>()
        params["oid"] = DTOrderStore.getUniqueId()
        params["city_id"] = ReverseLocationStore.getsInstance().cityId
        val result = KFSFCOrderApiRepository.pGetSfcCutFareInfo(params)

        // A missing or unavailable response also passes null to the card.
        if (result == null || !result.isAvailable()) {
            presentable?.showCutFeeCardView(null)
            return
        }

        presentable?.showCutFeeCardView(result.data)
    }
}
