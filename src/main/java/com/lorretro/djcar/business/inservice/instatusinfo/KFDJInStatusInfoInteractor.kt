/*
 * Fetches the trip message card for the current order, binds it into the presenter's view, and
 * gives that view to a panel as a cached item model. Loading starts when the view loads and can
 * also be triggered through the router. The item model and the card binding share one view
 * instance, because the presenter creates it once and returns it on every call.
 */
package com.lorretro.djcar.business.inservice.instatusinfo

import android.widget.LinearLayout
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.travel.sdk.common.DTFlowStatus
import com.lorretro.djcar.business.endpay.endstatusinfo.model.KFDJTravelCardModel
import com.lorretro.djcar.business.inservice.instatusinfo.view.KFDJInStatusInfoView
import com.lorretro.djcar.business.inservice.instatusinfo.view.KFDJInStatusViewData
import com.lorretro.djcar.common.net.repository.KFDJOrderApiRepository
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.launch

class KFDJInStatusInfoInteractor(
    listener: KFDJInStatusInfoListener? = null,
    presenter: KFDJInStatusInfoPresentable? = null,
    dependency: KFDJInStatusInfoDependency? = null
) : QUInteractor<KFDJInStatusInfoPresentable, KFDJInStatusInfoRoutable, KFDJInStatusInfoListener, KFDJInStatusInfoDependency>(
    listener,
    presenter,
    dependency
),
    KFDJInStatusInfoInteractable,
    QUListener,
    KFDJInStatusInfoPresentableListener {

    /**
     * Created on the first request and returned unchanged afterwards, so the panel keeps getting
     * the same model.
     */
    private var itemModel: PanelItemModel? = null

    /**
     * Every view load, including a recovery, starts a new fetch.
     */
    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
        loadTravelInfo()
    }

    override fun achieveItemModel(): PanelItemModel? {
        if (itemModel == null) {
            itemModel = PanelItemModel(
                "KFDJCardIdInStatusInfo",
                view = presentable?.getInStatusInfoView()
            )

            itemModel?.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        return itemModel
    }

    override fun loadTravelInfo() {
        launch {
            val params = hashMapOf(
                "component_name" to "[\"trip_message_card\"]",
                "oid" to KFDJOrderService.curOrderId(),
                "page_name" to run {
                    // The range check relies on DTFlowStatus values being ordered, so every status
                    // between the two bounds counts as waiting. Any status outside the range
                    // selects the in-trip page.
                    val cur = KFDJOrderService.curOrderStatusFlow()
                    // From waiting for the driver until the driver's wait time runs out
                    if ((DTFlowStatus.KFFlowStatus_WaitingDriveComing..DTFlowStatus.KFFlowStatus_DriverWaitOverTime).contains(
                            cur
                        )
                    ) {
                        "wait_pick_up_page"
                    } else {
                        "in_trip_page"
                    }
                }
            )
            KFDJOrderApiRepository.pGetTravelCard(
                params
            ).onSuccess {
                // A null response, an unavailable one, or one without data ends the coroutine
                // without touching the view, so any content bound earlier stays.
                val travelCardResponse = it ?: return@launch

                if (!travelCardResponse.isAvailable || travelCardResponse.data == null) {
                    return@launch
                }
                // The view is bound only if the presenter's view is a KFDJInStatusInfoView, and
                // the card model is converted to view data first.
                val travelCardModel: KFDJTravelCardModel = travelCardResponse.data!!
                (presentable?.getInStatusInfoView() as? KFDJInStatusInfoView)
                    ?.bindData(KFDJInStatusViewData.orderDetailConvertViewData(travelCardModel))
            }
        }
    }
}
