/*
 * Supplies the panel item for the end status card. The first call creates a PanelItemModel that
 * wraps the presenter's view. Every call then starts an asynchronous travel-card request and
 * returns the model at once, before any data arrives. On success the card view is filled with the
 * fetched title and the order detail.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo

import android.widget.LinearLayout

import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.lorretro.djcar.business.endpay.endstatusinfo.view.KFDJEndStatusInfoView
import com.lorretro.djcar.business.endpay.endstatusinfo.view.KFDJEndStatusInfoViewData
import com.lorretro.djcar.common.net.repository.KFDJOrderApiRepository
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.launch

class KFDJEndStatusInfoInteractor(
    listener: KFDJEndStatusInfoListener? = null,
    presenter: KFDJEndStatusInfoPresentable? = null,
    dependency: KFDJEndStatusInfoDependency? = null
) : QUInteractor<KFDJEndStatusInfoPresentable, KFDJEndStatusInfoRoutable, KFDJEndStatusInfoListener, KFDJEndStatusInfoDependency>(listener, presenter, dependency),
    KFDJEndStatusInfoInteractable, QUListener, KFDJEndStatusInfoPresentableListener {

    /**
     * The model is cached, so repeated calls reuse the same model and view.
     */
    private var itemModel: PanelItemModel? = null

    override fun achieveItemModel(): PanelItemModel? {
        if (itemModel == null) {
            // If presentable is null, the model is created with a null view, and later updates
            // skip it through the safe cast.
            itemModel = PanelItemModel("KFSFCCardIdEndStatusInfo", view = presentable?.getEndStatusInfoView()).also {
                it.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
        }

        // The order data and order id are read before launch, so the request uses the values
        // current at call time.
        val mOrderData = KFDJOrderService.currentPsgDetailModel()?.data

        val orderId = KFDJOrderService.curOrderId()

        launch {
            val params = HashMap<String, Any?>()
            params["oid"] = orderId
            // The value is a JSON array string that names a single component.
            params["component_name"] = "[\"trip_message_card\"]"
            params["page_name"] = "in_trip_page"

            KFDJOrderApiRepository.pGetTravelCard(params)
                .onSuccess {
                    // The view is updated only when isAvailable is true; otherwise the card stays
                    // as it was.
                    if (it?.isAvailable == true) {
                        val title = it.data?.title
                        (itemModel?.view as? KFDJEndStatusInfoView)?.setEndStatusInfoData(
                            KFDJEndStatusInfoViewData.orderDetailConvertViewData(title, mOrderData))
                    }
                }
                .onFailure {
                    // A failure is only logged, so the card keeps its earlier content.
                    KFDJLogUtil.d("pGetTravelCard fail")
                }
        }
        return itemModel
    }
}
