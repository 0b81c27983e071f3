/*
 * Supplies the cancel-trip-info card as a panel item. The card's view comes from the presenter,
 * and every request refreshes it with the current passenger order detail. The lifecycle overrides
 * only forward to the base interactor.
 */
package com.lorretro.sfcar.business.cancel.canceltripinfo

import android.view.ViewGroup
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.cancel.canceltripinfo.view.KFSFCCancelTripInfoView
import com.lorretro.sfcar.business.cancel.canceltripinfo.view.KFSFCCancelTripInfoViewData
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService

class KFSFCCancelTripInfoInteractor(listener: KFSFCCancelTripInfoListener? = null,
                              presenter: KFSFCCancelTripInfoPresentable? = null,
                              dependency: KFSFCCancelTripInfoDependency? = null):
        QUInteractor<KFSFCCancelTripInfoPresentable,
                KFSFCCancelTripInfoRoutable,
                KFSFCCancelTripInfoListener,
                KFSFCCancelTripInfoDependency>(listener, presenter, dependency),
        KFSFCCancelTripInfoInteractable,
        QUListener,
        KFSFCCancelTripInfoPresentableListener {

    /**
     * Created on the first request and reused afterward; later calls only refresh its data.
     */
    private var itemModel: PanelItemModel? = null

    override fun achieveItemModel(): PanelItemModel? {
        if (itemModel == null){
            // If the presenter is missing or returns null, the item keeps a null view for good,
            // because it is never rebuilt.
            itemModel = PanelItemModel("KFSFCCardIdCancelTripInfo", view = presentable?.getCancelTripInfoView())
            itemModel?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Runs on every call, not just the first. Nothing is updated when there is no detail data
        // or the view is not a KFSFCCancelTripInfoView.
        KFSFCOrderService.currentPsgDetailModel()?.data?.let {
            (itemModel?.view as? KFSFCCancelTripInfoView)?.setCancelTripInfoData(
                KFSFCCancelTripInfoViewData.orderDetailConvertViewData(it)
            )
        }

        return itemModel
    }

    override fun viewDidLoad(isRecover: Boolean) {
        // super<QUInteractor> picks the base interactor's version among the several inherited
        // supertypes.
        super<QUInteractor>.viewDidLoad(isRecover)

    }

    override fun viewDidAppear() {
        super<QUInteractor>.viewDidAppear()

    }

    override fun viewDidDisappear() {
        super<QUInteractor>.viewDidDisappear()

    }

    override fun didBecomeActive() {
        super<QUInteractor>.didBecomeActive()

    }

    override fun willResignActive() {
        super<QUInteractor>.willResignActive()

    }
}
