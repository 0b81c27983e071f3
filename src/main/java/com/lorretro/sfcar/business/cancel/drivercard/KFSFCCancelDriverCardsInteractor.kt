/*
 * Supplies the driver-cards panel item. It asks the presenter for the card view and wraps it once
 * in a full-width, wrap-content PanelItemModel. On every request it refills the card from the
 * current passenger order detail, plus the operation-area view obtained from the router. The
 * lifecycle overrides only call through to the base class.
 */
package com.lorretro.sfcar.business.cancel.drivercard

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout

import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.cancel.drivercard.view.KFSFCCancelDriverCardsView
import com.lorretro.sfcar.business.cancel.drivercard.view.KFSFCCancelDriverCardsViewData
import com.lorretro.sfcar.business.common.drivercard.operationarea.KFSFCOperationAreaListener
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService

/**
 * 司机取消行程面板-司机信息卡片业务逻辑实现interactor
 */
class KFSFCCancelDriverCardsInteractor constructor(
        listener: KFSFCCancelDriverCardsListener? = null,
        presenter: KFSFCCancelDriverCardsPresentable? = null,
        dependency: KFSFCCancelDriverCardsDependency? = null
) : QUInteractor<
        KFSFCCancelDriverCardsPresentable,
        KFSFCCancelDriverCardsRoutable,
        KFSFCCancelDriverCardsListener,
        KFSFCCancelDriverCardsDependency
        >(listener, presenter, dependency), KFSFCCancelDriverCardsInteractable, QUListener, KFSFCOperationAreaListener, KFSFCCancelDriverCardsPresentableListener {
    // Created lazily on the first achieveItemModel call and reused afterwards, so callers always
    // get the same model and view.
    private var panelItemModel: PanelItemModel? = null

    override fun achieveItemModel(): PanelItemModel? {
        if (panelItemModel == null) {
            // The presenter is called without data here, so it only creates or returns its cached
            // view; filling happens below.
            panelItemModel = PanelItemModel("KFSFCCardIdCancelDriverCards", view = presentable?.getCancelDriverCardsView()).also {
                it.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            }
        }
        // The refill runs on every call, not only on creation. With no current order detail, the
        // card keeps its previous data. The cast skips the update if the model's view is not a
        // KFSFCCancelDriverCardsView.
        KFSFCOrderService.currentPsgDetailModel()?.data?.let{
            (panelItemModel?.view as? KFSFCCancelDriverCardsView)?.setCancelDriverCardsData(KFSFCCancelDriverCardsViewData.orderDetailConvertViewData(it), router.getOperationAreaView())
        }
        return panelItemModel
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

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
