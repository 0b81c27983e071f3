/*
 * Drives the bill card. When the panel asks for its items, it returns the bill and explanation
 * views as two cards and may start a fetch. The fetch runs in launch, shows loading through the
 * presenter and calls the bill detail repository. It then either renders the bill, the explanation
 * and the fee texts for the listener, or shows a failure whose retry runs getBillDetail again.
 */
package com.lorretro.sfcar.business.endservice.bill

import android.view.View
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.travel.sdk.core.DTOrderStore
import com.zenvinia.onecar.lorretro.component.service.helper.ParamsHelper
import com.lorretro.sfcar.business.endservice.bill.model.KFSFCEndBillCardModel
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.panel.PanelItemPositionState
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.launch

class KFSFCEndBillCardInteractor(
    listener: KFSFCEndBillCardListener? = null,
    presenter: KFSFCEndBillCardPresentable? = null,
    dependency: KFSFCEndBillCardDependency? = null
) : QUInteractor<KFSFCEndBillCardPresentable, KFSFCEndBillCardRoutable, KFSFCEndBillCardListener, KFSFCEndBillCardDependency>(
    listener, presenter, dependency
), QUListener, KFSFCEndBillCardInteractable, KFSFCEndBillCardPresentableListener {

    /**
     * Both items use the presenter's views, so they are null when no presentable is attached.
     */
    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        val modelList = ArrayList<PanelItemModel>()
        modelList.add(PanelItemModel("KFSFCCardIdEndBillCards", PanelItemPositionState.Card, billView).apply {
            // Full width and content height: -1 is match parent and -2 is wrap content.
            layoutParams = LinearLayout.LayoutParams(-1, -2)
        })
        modelList.add(PanelItemModel("KFSFCCardIdEndBillExplain", PanelItemPositionState.Card, explainView).apply {
            layoutParams = LinearLayout.LayoutParams(-1, -2)
        })
        // Load the bill only when the order is not in repay state
        val orderStatus = KFSFCOrderService.currentOrderStatus()
        // A null status also skips the fetch, so the cards keep whatever the presenter built them
        // with.
        if (orderStatus != null && !orderStatus.isRepay()) {
            getBillDetail()
        }
        return modelList
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun getBillDetail() {
        launch {
            val params = ParamsHelper.buildBaseParams()
            params["oid"] = DTOrderStore.getUniqueId()
            // The product id falls back to 430 when the detail model or any field on the path to
            // businessId is null.
            params["product_id"] = KFSFCOrderService.currentPsgDetailModel()?.data?.orderInfo?.businessId ?: 430
            params["is_new_version_kf"] = 1
            presentable?.showBillLoading()
            // A null result skips both branches, so neither the bill nor the failure view replaces
            // the loading state.
            val billDetailModel: KFSFCEndBillCardModel? = KFSFCOrderApiRepository.pGetBillDetail(params)
            billDetailModel?.run {
                if (isAvailable()) {
                    presentable?.showBillView(this)
                    presentable?.showExplainView(data?.bottomExplainInfo)
                    // apply keeps this nullable, so a missing rawBillDetail sends three nulls to
                    // the listener.
                    data?.rawBillDetail.apply {
                        listener?.setAmountText(this?.totalFee, this?.totalFeeDescRight, this?.deductionDesc)
                    }
                } else {
                    // On retry, the presenter's failure view calls its listener's getBillDetail.
                    presentable?.showBillFail()
                }
            }
        }
    }

    /**
     * Reads the view from the presenter, giving null when none is attached.
     */
    override val billView: View?
        get() = presentable?.billView

    override val explainView: View?
        get() = presentable?.explainView

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun willResignActive() {
        super.willResignActive()
    }

}
