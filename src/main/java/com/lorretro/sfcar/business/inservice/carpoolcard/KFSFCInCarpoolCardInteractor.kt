/*
 * Supplies the carpool card as a panel item and fills it from a route planning query.
 * achieveItemModel builds the item once around the presenter's container. For orders whose
 * comboType is 405, it requests the card and subscribes to carpool status pushes that request it
 * again; for other orders it empties the container. requestCarpoolCard shows a new rounded
 * CardView at once, then renders each query result into it through Casper and may pass route
 * points to the map scene. willResignActive ends the push subscription.
 */
package com.lorretro.sfcar.business.inservice.carpoolcard

import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.sdk.messagecenter.MessageCenter
import com.didi.travel.sdk.core.DTOrderStore
import com.google.gson.Gson
import com.didi.sdk.messagecenter.interfaces.IHandler
import com.zenvinia.sdk.dp2px
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.libdynamic.casper.render.CasperRenderCallback
import com.lorretro.libdynamic.casper.render.CasperRenderHelper
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.net.repository.KFSFCOrderApiRepository
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.push.PushUnify
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.getContext
import com.lorretro.sfcar.common.util.launch

class KFSFCInCarpoolCardInteractor(listener: KFSFCInCarpoolCardListener? = null, presenter: KFSFCInCarpoolCardPresentable? = null, dependency: KFSFCInCarpoolCardDependency? = null) : QUInteractor<KFSFCInCarpoolCardPresentable, KFSFCInCarpoolCardRoutable, KFSFCInCarpoolCardListener, KFSFCInCarpoolCardDependency>(listener, presenter, dependency), KFSFCInCarpoolCardPresentableListener, KFSFCInCarpoolCardInteractable, QUListener {

    /**
     * Created on the first achieveItemModel call and returned on later calls, so the panel keeps
     * one item wrapping the presenter's container.
     */
    private var itemModel: PanelItemModel? = null
    private var carpoolStatusHandler: IHandler<PushUnify.CarpoolStatusChangeMsg>? = null

    override fun achieveItemModel(): PanelItemModel? {
        if(itemModel == null) {
            itemModel = PanelItemModel("KFSFCCardIdCarpoolCard", view = presentable?.getCarpoolInfoView())
            itemModel?.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        // The order detail is read again on each call, so each call chooses between the card and
        // the empty state from the current order.
        val cm = KFSFCOrderService.currentPsgDetailModel()

        if (cm?.data?.orderInfo?.comboType == 405) {
            requestCarpoolCard()
            // The handler is kept so willResignActive can release the subscription.
            // A carpool status push reloads the carpool card.
            carpoolStatusHandler?.let { MessageCenter.release(it) }
            carpoolStatusHandler = IHandler { requestCarpoolCard() }
            MessageCenter.create(this).subscribe(PushUnify.CarpoolStatusChangeMsg::class.java).handler(carpoolStatusHandler)
        } else {
            presentable?.clearChildView()
        }

        return itemModel
    }

    fun requestCarpoolCard() {
        val card = CardView(ContextThemeWrapper(getContext(), R.style.KfCardView))
        card.run {
            radius = dp2px(12).toFloat()
            useCompatPadding = true
        }
        launch {
            val body = HashMap<String, Any?>()
            body["oid"] = DTOrderStore.getUniqueId()
            // Each emitted result is handled on its own, and a failure skips only that emission.
            KFSFCOrderApiRepository.pQueryRoutePlanning(body).collect { result ->
                if (result.isFailure) {
                    return@collect
                }
                val carPoolCardModel = result.getOrNull()
                if (carPoolCardModel?.isAvailable() == true) {
                    // The response data goes to JSON and back into an untyped Map, which is the
                    // form Casper takes as input.
                    val navState = Gson().run {
                        fromJson(toJson(carPoolCardModel.data), Map::class.java)
                    }
                    createCasperCard(card, navState!!)
                }
                // Route points reach the map scene whether or not the card was rendered.
                if (carPoolCardModel?.isShowPoint() == true) {
                    listener?.getMapScene()?.serviceMapScene?.updateSyncTripOrderProperty(carPoolCardModel.getRoutePoint())
                }
            }
        }
        // This runs before any result arrives, so an empty card shows first; addChildView removes
        // the previous card.
        presentable?.addChildView(card)
    }

    /**
     * Renders the Casper script named by the experiment config with data as input. On success the
     * rendered view replaces the container's children at full width, and the container is centered
     * horizontally with a 32 dp bottom margin. On failure the container stays unchanged.
     */
    private suspend fun createCasperCard(container: FrameLayout, data: Map<*, *>) {
        CasperRenderHelper.createCasperCard(
            tag = "kf_sfc_inservice_carpool_card",
            casperManager = CasperRenderHelper.createCasperManager(getContext()),
            jsUrl = ApolloUtil.getApolloExperimentStringValue("kf_sfc_car_pool_casper", "url", "")!!,
            data = data,
            callback = object : CasperRenderCallback {
                override fun onSucceed(view: View) {
                    KotlinUtils.setMarginBottom(container, dp2px(32))
                    container.layoutParams = (container.layoutParams as FrameLayout.LayoutParams).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    container.removeAllViews()
                    container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                }

                override fun onFail() {}
            }
        )
    }

    /**
     * Releasing here stops status pushes from reloading the card after the interactor goes
     * inactive.
     */
    override fun willResignActive() {
        super.willResignActive()
        carpoolStatusHandler?.let { MessageCenter.release(it) }
    }
}
