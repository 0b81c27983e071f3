/*
 * Gives the panel one item that holds the in-status info view, and refreshes that view from the
 * current order detail on each request. The router forwards achieveItemModel here. The model and
 * its view are made once through the presenter and then rebound on every call. The lifecycle
 * overrides only call the framework.
 */
package com.lorretro.sfcar.business.inservice.instatusinfo

import android.view.ViewGroup
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.inservice.instatusinfo.view.KFSFCInStatusInfoView
import com.lorretro.sfcar.business.inservice.instatusinfo.view.KFSFCInStatusViewData
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService

class KFSFInStatusInfoInteractor(
        listener: KFSFInStatusInfoListener? = null,
        presenter: KFSFInStatusInfoPresentable? = null,
        dependency: KFSFInStatusInfoDependency? = null
) : QUInteractor<KFSFInStatusInfoPresentable, KFSFInStatusInfoRoutable, KFSFInStatusInfoListener, KFSFInStatusInfoDependency>
    (listener, presenter, dependency), KFSFInStatusInfoInteractable, QUListener, KFSFInStatusInfoPresentableListener {


    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun willResignActive() {
        super.willResignActive()
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    /**
     * Cached across calls, so each request returns the same model and view instance.
     */
    private var itemModel: PanelItemModel? = null

    override fun achieveItemModel(): PanelItemModel? {
        if (itemModel == null) {
            // The presenter is called without view data, so it does not bind the new view; binding
            // happens below. If presentable is null, the model holds no view.
            itemModel = PanelItemModel("KFSFCCardIdInStatusInfo", view = presentable?.getInStatusInfoView())
            itemModel?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        }
        // 更新view
        val view = itemModel?.view as? KFSFCInStatusInfoView
        // With no current order detail, the view keeps whatever it last showed.
        KFSFCOrderService.currentPsgDetailModel()?.data?.let {
            view?.bindData(KFSFCInStatusViewData.orderDetailConvertViewData(it))
        }
        return itemModel
    }
}
