/*
 * Supplies the panel item for the cancel-recall entry and handles its real-call click.
 * achieveItemModel builds the item once around the presenter's view. On each later call it
 * refreshes the order snapshot and pushes it into that view. onClickRealCall reads that same
 * snapshot to copy the pickup and drop-off addresses into ExpressShareStore, then opens the
 * estimate page. It therefore relies on achieveItemModel having run first.
 */
package com.lorretro.djcar.business.cancel.cancelrecall

import android.view.ViewGroup
import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.lorretro.djcar.business.cancel.cancelrecall.view.KFDJCancelRealCallViewData
import com.lorretro.djcar.business.cancel.cancelrecall.view.KFDJCancelRecallView
import com.lorretro.djcar.common.travel.model.KFDJOrderDetailModel
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJOmegaHelper
import com.lorretro.djcar.common.util.gotoNativePage
import com.lorretro.pubmodule.panel.PanelItemModel

internal class KFDJCancelRecallInteractor(
    listener: KFDJCancelRecallListener? = null,
    presenter: KFDJCancelRecallPresentable? = null,
    dependency: KFDJCancelRecallDependency? = null
) : QUInteractor<KFDJCancelRecallPresentable, KFDJCancelRecallRoutable, KFDJCancelRecallListener, KFDJCancelRecallDependency>(
    listener, presenter, dependency
), KFDJCancelRecallInteractable, QUListener, KFDJCancelRecallPresentableListener {


    /**
     * Created on the first achieveItemModel call and reused afterwards, so the same view stays in
     * the panel.
     */
    private var realCallItemModel: PanelItemModel? = null
    /**
     * Order data captured at the last achieveItemModel call; null until then, or when the service
     * has no current model.
     */
    private var orderDetailData: KFDJOrderDetailModel.DataInfo? = null

    override fun achieveItemModel(): PanelItemModel? {
        if (realCallItemModel == null) {
            realCallItemModel = PanelItemModel(
                id = "KFDJCancelRealCall",
                view = presentable?.getCancelRealCallView()
            ).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }

        // Re-read on every call, so the view shows the current order even though the item itself
        // is cached.
        orderDetailData = KFDJOrderService.currentPsgDetailModel()?.data

        (realCallItemModel?.view as? KFDJCancelRecallView)?.apply {
            // Passes the order info, which is null when no order detail is loaded, together with
            // the interactor itself.
            setCancelCancelRealData(
                KFDJCancelRealCallViewData.orderDetailConvertViewData(orderDetailData?.basicData?.orderInfo, this@KFDJCancelRecallInteractor)
            )
        }

        return realCallItemModel
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    /**
     * 点击真呼车
     */
    override fun onClickRealCall() {

        KFDJOmegaHelper.trackEventWithOrder("kf_dj_cancel_recall_bt_ck")
        // 存储地址，直接跳转单页
        orderDetailData?.basicData?.orderInfo?.toFromAddress()?.let { address ->
            ExpressShareStore.getInstance().setFromAddress(address)
        }

        // 存储地址，直接跳转单页
        orderDetailData?.basicData?.orderInfo?.toToAddress()?.let { address ->
            ExpressShareStore.getInstance().setToAddress(address)
        }

        // Navigation happens even when orderDetailData is null and no address was stored.
        gotoNativePage("kfhxztravel://dj/estimate")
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
