/*
 * Places a mystery-box marker on the map through an ISyncActionView callback and asks the server
 * to open the box once the trip distance falls within range. notifyActionPosition and
 * setMysteryBoxData share the same show-or-hide rule: the marker is shown only when a position, a
 * view and box data are all present. Each method uses the state saved by the other, so either can
 * be called first. triggerMysteryBox passes several guards and then sends the open request.
 * Success opens a web page and publishes two refresh events, while failures are counted per order
 * in companion state that every instance shares.
 */
package com.zenvinia.onecar.lorretro.mapscene.manager

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.didi.common.map.model.LatLng
import com.didi.map.sdk.sharetrack.callback.ISyncActionCallback
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.util.TimeUtil
import com.zenvinia.onecar.lorretro.component.service.model.KFServiceMysteryBoxData
import com.zenvinia.onecar.lorretro.component.service.model.KFServiceMysteryBoxModel
import com.zenvinia.onecar.lorretro.component.service.model.KFServiceMysteryBoxResponse
import com.zenvinia.onecar.lorretro.component.service.view.KFServiceMysteryBoxView
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository
import com.zenvinia.sdk.webview.KFWebViewUtils
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.lorretro.commonbiz.util.KFCommonLatLngUtil

class MysteryBoxHelper {

    private var boxData: KFServiceMysteryBoxData? = null

    /**
     * This is the box's trigger distance, or 0 when no data is loaded.
     */
    val actionDistance: Int get() = boxData?.position ?: 0

    private var actionView: KFServiceMysteryBoxView? = null
    private var lastLatLng: LatLng? = null
    private var actionCallback: ISyncActionCallback.ISyncActionView? = null
    /**
     * This is updated on every position notification; when true, triggerMysteryBox uses a fixed
     * range of 10 instead of the box position.
     */
    var isStationStartPoint = false

    fun notifyActionPosition(latLng: LatLng?, isOrderStartPoint: Boolean) {
        isStationStartPoint = isOrderStartPoint
        // An unchanged position is ignored; a data change is still redrawn because
        // setMysteryBoxData reuses lastLatLng.
        if (KFCommonLatLngUtil.isSameLatLng(lastLatLng, latLng)) {
            return
        }
        val actionView = actionView
        val callback = actionCallback
        val boxData = boxData
        // With no callback nothing is drawn, but the position is still saved for a later
        // setMysteryBoxData.
        if (callback != null) {
            if (latLng == null || actionView == null || boxData == null) {
                callback.hideActionView()
            } else {
                callback.showActionView(actionView, latLng, 0.5f, 0.5f)
            }
        }
        lastLatLng = latLng
    }

    fun setActionCallback(callback: ISyncActionCallback.ISyncActionView) {
        actionCallback = callback
    }

    fun setMysteryBoxData(context: Context, model: KFServiceMysteryBoxModel?) {
        boxData = model?.boxData
        // A new view is created even for a null model, but in that case boxData is null, so the
        // branch below hides the marker.
        actionView = KFServiceMysteryBoxView(context).also {
            it.setData(model?.boxData)
        }
        val latLng = lastLatLng
        val callback = actionCallback
        val boxData = boxData
        val actionView = actionView
        if (callback != null) {
            if (latLng == null || actionView == null || boxData == null) {
                callback.hideActionView()
            } else {
                callback.showActionView(actionView, latLng, 0.5f, 0.5f)
            }
        }
    }

    fun triggerMysteryBox(context: Context?, distance: Int) {
        if (context == null) {
            return
        }
        if (boxData == null) {
            return
        }
        // The box has already been opened.
        if (boxData?.isOpenMysteryBox() == true) {
            return
        }
        if (TimeUtil.isRerun(300)) {
            return
        }
        // lastOrderId is set once the box opens or after three failed attempts, and a match blocks
        // any further requests for that order.
        if (TextUtils.equals(lastOrderId, CarOrderHelper.getOrderId())) {
            return
        }

        // With a station start the range is 1..9. With a position of 50 it is 1..49. A null
        // position gives 1, which is an empty range, so nothing triggers, and a position of 0 is
        // also empty.
        val triggerDistance = if (isStationStartPoint) 10 else boxData?.position ?: 1
        if (distance !in 1..<triggerDistance) {
            return
        }
        val oid = CarOrderHelper.getOrderId()
        // The counter resets when the order changes, so the three-attempt limit applies per order.
        if (!TextUtils.equals(countOrderId, oid)) {
            countOrderId = oid
            triggerCount = 0
        }
        val params = hashMapOf<String, Any>(
            "order_id" to oid
        )

        KFInServiceApiRepository.pOpenMysteryBox(params, object : ResponseListener<KFServiceMysteryBoxResponse>() {
            override fun onSuccess(result: KFServiceMysteryBoxResponse?) {
                super.onSuccess(result)
                // Only a response whose box is marked open counts as success; any other successful
                // reply is counted as a failed attempt.
                if (result?.data?.boxData?.isOpenMysteryBox() == true) {
                    lastOrderId = oid
                    KFWebViewUtils.openTransparentWeb(context as? FragmentActivity?, result.data?.boxData?.activityUrl)
                    BaseEventPublisher.getPublisher().publish("event_onservice_refresh_emotion_comp")
                    BaseEventPublisher.getPublisher().publish("event_refresh_mystery_box_comp")
                } else {
                    triggerCount++
                    if (triggerCount >= 3) {
                        lastOrderId = oid
                    }
                }
            }

            override fun onFail(result: KFServiceMysteryBoxResponse?) {
                super.onFail(result)
                // Failure and error responses count toward the same three-attempt limit as
                // unopened replies.
                triggerCount++
                if (triggerCount >= 3) {
                    lastOrderId = oid
                }
            }

            override fun onError(result: KFServiceMysteryBoxResponse?) {
                super.onError(result)
                triggerCount++
                if (triggerCount >= 3) {
                    lastOrderId = oid
                }
            }
        })
    }

    /**
     * Companion state is shared by every instance, so the attempt limit and the blocked order
     * persist across helpers.
     */
    companion object {
        // After three unsuccessful attempts the order is no longer triggered
        private var triggerCount = 0
        private var countOrderId: String? = null
        private var lastOrderId: String? = ""
    }
}
