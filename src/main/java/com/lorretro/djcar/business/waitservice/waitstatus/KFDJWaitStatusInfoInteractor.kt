/*
 * Drives the wait-status card. It supplies the panel with one cached item built around the
 * presenter's view and pushes predicted wait titles into that view. It turns cancel clicks into a
 * tracked event followed by a router call with the current order id. Wait data reaches the view
 * only after achieveItemModel has run.
 */
package com.lorretro.djcar.business.waitservice.waitstatus

import android.view.ViewGroup
import android.widget.LinearLayout

import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.waitservice.waitstatus.view.KFDJWaitStatusInfoView
import com.lorretro.djcar.common.travel.model.PredictManageInfoModel
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.pubmodule.panel.PanelItemModel

class KFDJWaitStatusInfoInteractor(
    listener: KFDJWaitStatusInfoListener? = null,
    presenter: KFDJWaitStatusInfoPresentable? = null,
    dependency: KFDJWaitStatusInfoDependency? = null
) : QUInteractor<KFDJWaitStatusInfoPresentable, KFDJWaitStatusInfoRoutable, KFDJWaitStatusInfoListener, KFDJWaitStatusInfoDependency>(
    listener, presenter, dependency
),
    KFDJWaitStatusInfoInteractable, QUListener, KFDJWaitStatusInfoPresentableListener {

    /**
     * Cached panel item; stays null until achieveItemModel first runs, then the same instance is
     * returned on every call.
     */
    private var itemModel: PanelItemModel? = null

    override fun achieveItemModel(): PanelItemModel? {
        if (itemModel == null) {
            itemModel = PanelItemModel(
                "KFDJCardIdWaitStatus",
                view = presentable?.getWaitStatusInfoView()
            )
            // The item spans full width with content height; if no presenter is set, the cached
            // item keeps a null view from then on.
            itemModel?.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return itemModel
    }

    /**
     * Does nothing when no item exists yet or its view is not a KFDJWaitStatusInfoView; a null
     * model passes null title and subtitle to bindData.
     */
    override fun dispatchMatchInfoData(predictManageData: PredictManageInfoModel?) {
        (itemModel?.view as? KFDJWaitStatusInfoView)?.bindData(
            predictManageData?.title,
            predictManageData?.subTitle
        )
    }

    override fun onCancelClick() {
        // Tracking runs before routing, so the click is logged even if the router call throws.
        KFDJOmegaHelper.trackEventWithOrder("kf_dj_call_cancel_bt_ck")
        router.onCancelClick(KFDJOrderService.curOrderId())
    }
}
