/*
 * Supplies the panel with the end-status-info card and refreshes it from the current order on each
 * request. The item model is built once around the presenter's view and cached. Every later call
 * reuses that model and only pushes fresh data into the view.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo

import android.view.ViewGroup
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.endservice.endstatusinfo.view.KFSFCEndStatusInfoView
import com.lorretro.sfcar.business.endservice.endstatusinfo.view.KFSFCEndStatusInfoViewData
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService

class KFSFCEndStatusInfoInteractor constructor(
    listener: KFSFCEndStatusInfoListener? = null,
    presenter: KFSFCEndStatusInfoPresentable? = null,
    dependency: KFSFCEndStatusInfoDependency? = null,
) :
    QUInteractor<KFSFCEndStatusInfoPresentable, KFSFCEndStatusInfoRoutable, KFSFCEndStatusInfoListener, KFSFCEndStatusInfoDependency>(
        listener,
        presenter,
        dependency
    ),
    KFSFCEndStatusInfoInteractable, QUListener, KFSFCEndStatusInfoPresentableListener {

    /**
     * Set on the first achieveItemModel call; the view captured then is kept for all later calls.
     */
    private var itemModel: PanelItemModel? = null

    override fun achieveItemModel(): PanelItemModel? {

        if (itemModel == null) {
            itemModel = PanelItemModel(
                "KFSFCCardIdEndStatusInfo",
                view = presentable?.getEndStatusInfoView()
            ).apply {
                // Full parent width with height wrapping the content, so the card grows with what
                // it shows.
                layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        // Refresh the card with the current order detail and status on every request
        val psgDetailData = KFSFCOrderService.currentPsgDetailModel()?.data
        // Either value may be null, and the conversion still runs. The view is only updated when
        // the cached model holds a KFSFCEndStatusInfoView.
        val psgOrderStatus = KFSFCOrderService.currentOrderStatus()
        (itemModel?.view as? KFSFCEndStatusInfoView)?.setEndStatusInfoData(
            KFSFCEndStatusInfoViewData.orderDetailConvertViewData(psgDetailData, psgOrderStatus))


        return itemModel
    }

    /**
     * The lifecycle hooks below only delegate to the base interactor.
     */
    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun willResignActive() {
        super.willResignActive()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }
}
