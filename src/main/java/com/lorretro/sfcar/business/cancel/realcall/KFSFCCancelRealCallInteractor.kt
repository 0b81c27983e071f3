/*
 * Runs the real-call card shown on the cancel page. achieveItemModel creates one panel item around
 * the presenter's view. On every call it reloads the current passenger order detail and pushes
 * converted view data into that view. The detail it stores is what onClickRealCall later reads.
 * The click caches the order's start and end addresses, then opens either the confirm page or the
 * estimate page, and records a click event in both cases.
 */
package com.lorretro.sfcar.business.cancel.realcall

import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.lorretro.sfcar.business.cancel.realcall.view.KFSFCCancelRealCallView
import com.lorretro.sfcar.business.cancel.realcall.view.KFSFCCancelRealCallViewData
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.gotoNativePage

class KFSFCCancelRealCallInteractor(
    listener: KFSFCCancelRealCallListener? = null,
    presenter: KFSFCCancelRealCallPresentable? = null,
    dependency: KFSFCCancelRealCallDependency? = null
) : QUInteractor<KFSFCCancelRealCallPresentable, KFSFCCancelRealCallRoutable, KFSFCCancelRealCallListener, KFSFCCancelRealCallDependency>(
    listener, presenter, dependency
), KFSFCCancelRealCallInteractable,
    QUListener, KFSFCCancelRealCallPresentableListener {

    /**
     * Created on the first achieveItemModel call and reused afterwards; its view is the
     * presenter's single cached view.
     */
    private var itemModel: PanelItemModel? = null
    /**
     * Order snapshot refreshed on each achieveItemModel call; it stays null until then, or when
     * the order service holds no detail.
     */
    private var orderDetail: KFSFCOrderDetailModel.DataInfo? = null

    override fun achieveItemModel(): PanelItemModel? {
        if (itemModel == null) {
            // The card is keyed by a fixed id string. Its view is null when no presentable is
            // attached.
            itemModel = PanelItemModel(
                "KFSFCCardIdCancelRealCall",
                view = presentable?.getCancelRealCallView()
            ).also {
                // LinearLayout params: full parent width, with height wrapping the card's content.
                it.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                )
            }
        }
        // Read again on every call, not only at creation, so both the card and later clicks use
        // the latest detail the service holds.
        orderDetail = KFSFCOrderService.currentPsgDetailModel()?.data

        (itemModel?.view as? KFSFCCancelRealCallView)?.setCancelCancelRealData(
            KFSFCCancelRealCallViewData.orderDetailConvertViewData(orderDetail?.orderInfo, this))

        return itemModel
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun onClickRealCall() {
        //缓存订单的起终点地址
        orderDetail?.orderInfo?.fromAddressObject()?.let {
            // Each address is written only when non-null, so a missing one leaves the store's
            // previous value in place.
            ExpressShareStore.getInstance().fromAddress = it
        }
        orderDetail?.orderInfo?.toAddressObject()?.let {
            ExpressShareStore.getInstance().toAddress = it
        }
        //检查是否两段都有发起过，有就直接去确认页
        if (orderDetail?.kfSfcStatus?.bothCallData?.isBothSFCCall() == true) {
            // Taken only when isBothSFCCall() returns true. A null detail, status or call data
            // makes the comparison false and falls through to the estimate branch. The confirm
            // route is opened with no extras.
            gotoNativePage("kfhxztravel://king_flower/confirm", hashMapOf(), false)
        } else {
            val departureRange = orderDetail?.orderInfo?.departureRange
            val passengerCount = orderDetail?.orderInfo?.passengerCount
            val comboType = orderDetail?.orderInfo?.comboType

            // Logs only whether the departure range is null or empty, not its value.
            KFSFCLogUtil.d(
                "click real call departureRange:" +
                        "${departureRange.isNullOrEmpty()}-> passengerCount:$passengerCount-> comboType:$comboType"
            )

            // Any of the three values may be null when the detail is missing; they are passed as
            // is under the companion keys, together with a fixed guide value.
            gotoNativePage(
                "kfhxztravel://sfc/estimate",
                hashMapOf(
                    BUNDLE_KEY_DEPARTURE_RANGE to departureRange,
                    BUNDLE_KEY_PASSENGER_NUMS to passengerCount,
                    BUNDLE_KEY_COMBO_TYPE to comboType,
                    "guide" to "sfc/re_call"
                ), false
            )
        }
        //打点
        OmegaUtils.trackEvent(
            "kf_sfc_cancel_recall_bt_ck",
            mapOf(
                "order_id" to KFSFCOrderService.curOrderId(),
                "order_type" to orderDetail?.orderInfo?.comboType
            )
        )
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

    /**
     * Extra keys under which onClickRealCall passes order values to the estimate route.
     */
    companion object {
        const val BUNDLE_KEY_DEPARTURE_RANGE = "bundle_key_departure_range" // 出发范围的时间戳
        const val BUNDLE_KEY_PASSENGER_NUMS = "bundle_key_passenger_nums" // 乘客数量
        const val BUNDLE_KEY_COMBO_TYPE = "bundle_key_combo_type" // 下单类型
    }

}
