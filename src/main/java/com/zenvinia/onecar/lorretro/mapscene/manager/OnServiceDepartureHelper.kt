/*
 * Drives what the pickup start marker shows while the order waits for pickup: either a
 * better-departure card or a bubble carrying parking text, a modify-start button and picture data.
 * The map scene pushes JSON and picture data through departureCallback. Each JSON input is
 * compared with the last one seen, so only changed inputs are parsed. A live better card strips
 * the modify button until the user closes the card. The flags hasBetterCard, departureBubbleShown
 * and betterCardClosed and one mutable DepartureBubbleViewData link the paths, and each refresh
 * rebinds that data to a single lazily created bubble view.
 */
package com.zenvinia.onecar.lorretro.mapscene.manager

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.map.listener.IKFOnServiceMapScene
import com.zenvinia.onecar.business.map.model.BetterDepartureCardModel
import com.zenvinia.onecar.business.map.model.DepartureTriggerModel
import com.zenvinia.onecar.business.map.view.DepartureBubbleViewData
import com.zenvinia.onecar.business.map.view.KFMapDepartureBubbleView
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.LogUtil
import com.sdk.poibase.model.scene.SceneDataInfo
import org.json.JSONObject

class OnServiceDepartureHelper(
    val context: Context,
    val mapScene: IKFOnServiceMapScene?,
    val callback: IModifyDepartureCallback,
) {

    private val TAG = "DepartureHelper"

    /**
     * True from a successful onCreateBetterCard until removal; removeBetterCard and
     * statusChangeToUpdateStartMarkerBubbleViews check it, so the remove callback fires once per
     * card.
     */
    private var hasBetterCard = false
    /**
     * Set only when a picture change or a clickable trigger shows the bubble;
     * updateDepartureModify does nothing while it is false.
     */
    private var departureBubbleShown = false
    private var bubbleView: KFMapDepartureBubbleView? = null
    /**
     * These three caches drive change detection; null after resetDataForPageBack, so the next
     * non-null push counts as new.
     */
    private var lastDepartureBubbleJson: String? = null
    private var lastBetterCardJson: String? = null
    private var lastParkingPropertyJson: String? = null
    /**
     * Mutated in place by every path and rebound to the view on each refresh, so parking text,
     * picture and button accumulate across calls.
     */
    private val bubbleViewData = DepartureBubbleViewData()

    /**
     * Set only by onCloseBetterCard and never cleared here, so card JSON is ignored for the rest
     * of this helper's life.
     */
    private var betterCardClosed = false

    val departureCallback = object : IKFOnServiceMapScene.IKFOnServiceMapDepartureCallback {
        override fun onDepartureInfoChange(
            betterCardJson: String?,
            departureBubbleJson: String?,
            parkingPropertyJson: String?
        ) {
            // Returns before the caches are updated, so once the status is back in range the new
            // JSON is compared against values from before it left.
            if (!isWaitPickUp()) {
                statusChangeToUpdateStartMarkerBubbleViews()
                return
            }
            if (betterCardClosed) { // 后续地推都不弹了
                checkToShowDepartureBubble(departureBubbleJson, parkingPropertyJson, true)
            } else if (checkToShowBetterCardAndBubble(betterCardJson)) { // priority to betterCard
                updateDepartureModify()
            } else { // betterCardJson没值，也不会显示，做兜底处理
                checkToShowDepartureBubble(departureBubbleJson, parkingPropertyJson, true)
            }
            // Recorded after the checks because they compare against the previous push.
            lastBetterCardJson = betterCardJson
            lastDepartureBubbleJson = departureBubbleJson
            lastParkingPropertyJson = parkingPropertyJson
        }

        override fun onPicDataChange(sceneDataInfo: SceneDataInfo) {
            checkToUpdateDeparturePicData(sceneDataInfo)
        }
    }

    private fun checkToUpdateDeparturePicData(sceneDataInfo: SceneDataInfo) {
        // Compared before setPicAndListener overwrites the data; an identical picture rebinds the
        // listener without refreshing or tracking.
        val isEqual = bubbleViewData.checkPicDataEqual(sceneDataInfo)
        bubbleViewData.setPicAndListener(sceneDataInfo) {
            mapScene?.gotoPickUpPicDetailPage(
                0, sceneDataInfo
            )
        }
        if (!isEqual) {
            updateDepartureBubble("PicData change")
            departureBubbleShown = true
            trackBubbleSwitch()
        }
    }

    private fun isWaitPickUp(): Boolean {
        val order = CarOrderHelper.getCurrentOrder()
        // Prefers orderState.subStatus, falls back to substatus, and uses 0 with no current order,
        // so a missing order never counts as waiting.
        val status = order?.orderState?.subStatus ?: order?.substatus ?: 0
        return status in 4001..4002
    }

    private fun checkToShowBetterCardAndBubble(betterCardJson: String?): Boolean {
        // Unchanged JSON skips parsing and returns the cached flag: the same card pushed twice
        // returns true the second time without calling onCreateBetterCard again.
        if (betterCardJson != lastBetterCardJson) {
            if (betterCardJson.isNullOrBlank()) {
                LogUtil.logDebugRemote("$TAG betterCardJson null")
                removeBetterCard()
                return false
            } else {
                val result = runCatching {
                    val jsonObject = JSONObject(betterCardJson)
                    // The card must sit as a JSON string under communicate_card_info.data; a Gson
                    // failure yields a null model, which is handled like a missing title.
                    val promotionModel = jsonObject.optJSONObject("communicate_card_info")?.run {
                        val model = optString("data")?.takeIf { it.isNotBlank() }?.let {
                            try {
                                val type = object : TypeToken<BetterDepartureCardModel>() {}.type
                                GsonUtil.fromJson<BetterDepartureCardModel>(it, type)
                            } catch (e: Exception) {
                                null
                            }
                        }
                        return@run model
                    }
                    if (promotionModel == null || promotionModel.title.isNullOrBlank()) {
                        removeBetterCard()
                        // runCatching is inline, so this returns from the whole method and the
                        // failure check below is skipped.
                        return false
                    }
                    callback.onCreateBetterCard(promotionModel)
                    hasBetterCard = true
                }
                // Reached when JSONObject rejects the text or onCreateBetterCard throws.
                if (result.isFailure) {
                    removeBetterCard()
                    LogUtil.logDebugRemote("$TAG betterCardJson parse error ${result.exceptionOrNull()?.message}")
                    return false
                }
            }
        }
        return hasBetterCard
    }

    private fun checkToShowDepartureBubble(
        departureBubbleJson: String?, parkingPropertyJson: String?, autoTrigger: Boolean
    ) {
        val data = bubbleViewData
        // Text is kept only when start_parking_property equals "normal", taking
        // pickup_bubble_remind_title; any other value sets null and clears the text, and the
        // bubble is refreshed in each branch.
        if (parkingPropertyJson != lastParkingPropertyJson) {
            if (parkingPropertyJson.isNullOrBlank()) {
                data.setParkingText(null)
                updateDepartureBubble("parkingPropertyJson null")
            } else {
                val result = runCatching {
                    val jsonObject = JSONObject(parkingPropertyJson)
                    val parkingProperty = jsonObject.optJSONObject("parking_property")?.run {
                        if (optString("start_parking_property") == "normal") {
                            return@run optString("pickup_bubble_remind_title")
                        }
                        return@run null
                    }
                    data.setParkingText(parkingProperty)
                    updateDepartureBubble("parkingPropertyJson change")
                }
                if (result.isFailure) {
                    data.setParkingText(null)
                    updateDepartureBubble("parkingPropertyJson fail")
                }
            }
        }
        // autoTrigger false forces a re-evaluation with unchanged JSON, which onCloseBetterCard
        // needs so the button can appear at once.
        if (!autoTrigger || departureBubbleJson != lastDepartureBubbleJson) {
            LogUtil.logDebugRemote("$TAG checkToShowDepartureBubble")
            val triggerModel = departureBubbleJson?.takeIf { it.isNotBlank() }?.let {
                try {
                    val type = object : TypeToken<DepartureTriggerModel>() {}.type
                    GsonUtil.fromJson<DepartureTriggerModel>(it, type)
                } catch (e: Exception) {
                    null
                }
            }
            // Only a clickable trigger installs the button, so isClickEnable is always true when
            // set here; a blank, unparsable or non-clickable trigger falls through and strips any
            // existing button.
            if (triggerModel != null && triggerModel.isClickEnable()) {
                data.isClickEnable = triggerModel.isClickEnable()
                data.unableClickToast = triggerModel.unableClickToast
                data.setModifyTextAndListener(triggerModel.startButtonText) {
                    callback.onClickToModify(
                        triggerModel.isClickEnable(), triggerModel.unableClickToast
                    )
                    // 修改起点按钮点击埋点: kf_map_start_bubble_ck
                    LorreTroOmegaHelper.trackOrderEventWithParams(
                        "kf_map_start_bubble_ck", mapOf(
                            "type" to data.getOmegaShowType(), "page_id" to "lorretro"
                        )
                    )
                }
                updateDepartureBubble("departureBubbleJson change")
                trackBubbleSwitch()
                departureBubbleShown = true
                return
            }
            updateDepartureModify()
        }
    }

    private fun updateDepartureModify() {
        if (departureBubbleShown) {
            val data = bubbleViewData
            // With no picture the whole bubble is hidden; otherwise only the modify text and
            // listener are cleared and the bubble is rebound with its picture and parking text.
            if (data.isBubblePicNull()) {
                mapScene?.hideStartMakerBubbleView()
                departureBubbleShown = false
                LogUtil.logDebugRemote("$TAG hideDepartureBubble")
            } else {
                val modifyText = data.modifyText
                // The literal text "null" is treated like an empty button text.
                if (!modifyText.isNullOrEmpty() && "null" != modifyText) {
                    data.setModifyTextAndListener(null, null)
                    if (bubbleView == null) {
                        bubbleView = KFMapDepartureBubbleView(context)
                    }
                    bubbleView?.run {
                        bindViewData(data)
                        mapScene?.setStartMakerBubbleView(this)
                    }
                    trackBubbleSwitch()
                    LogUtil.logDebugRemote("$TAG hideDepartureModify")
                }
            }
        }
    }

    /**
     * Clears the change caches and picture data so the next pushes after returning to the page are
     * all treated as new; the flags and bubble view are kept.
     */
    fun resetDataForPageBack() {
        lastBetterCardJson = null
        lastDepartureBubbleJson = null
        lastParkingPropertyJson = null
        bubbleViewData.resetPicData()
    }

    private fun removeBetterCard() {
        if (hasBetterCard) {
            callback.onRemoveBetterCard()
            hasBetterCard = false
            mapScene?.hideNewBetterDeparturePoint(2)
            LogUtil.logDebugRemote("$TAG removeBetterCard")
        }
    }

    /**
     * Used by the departure callback whenever the order is not waiting for pickup: strips the
     * modify button or hides a picture-less bubble, and drops any card.
     */
    fun statusChangeToUpdateStartMarkerBubbleViews() {
        //地推泡泡展示逻辑兜底
        if (departureBubbleShown) {
            updateDepartureModify()
        }
        if (hasBetterCard) {
            callback.onRemoveBetterCard()
            mapScene?.hideNewBetterDeparturePoint(2)
            hasBetterCard = false
        }
    }

    /**
     * Creates the view once and reuses it; each call rebinds the shared data and hands the view
     * back to the map scene.
     */
    private fun updateDepartureBubble(reason: String) {
        LogUtil.logDebugRemote("$TAG updateDepartureBubble $reason")
        if (bubbleView == null) {
            bubbleView = KFMapDepartureBubbleView(context)
        }
        bubbleView?.run {
            bindViewData(bubbleViewData)
            mapScene?.setStartMakerBubbleView(this)
        }
    }

    /**
     * The reported type comes from the current bubble data, so it reflects whatever the last
     * update put there.
     */
    private fun trackBubbleSwitch() {
        // 起点气泡显示埋点： kf_map_start_bubble_sw
        LorreTroOmegaHelper.trackOrderEventWithParams(
            "kf_map_start_bubble_sw", mapOf(
                "type" to bubbleViewData.getOmegaShowType(), "page_id" to "lorretro"
            )
        )
    }

    /**
     * Lets the owner render the better card and react to the modify button; the helper itself only
     * decides when each happens.
     */
    interface IModifyDepartureCallback {

        fun onClickToModify(clickEnable: Boolean, unableToast: String?)

        fun onCreateBetterCard(betterCardModel: BetterDepartureCardModel)

        fun onRemoveBetterCard()
    }

    /**
     * Removes the card without checking hasBetterCard, then re-runs the bubble logic on the cached
     * JSON with autoTrigger false, so the modify button can show even though no new push arrived.
     */
    fun onCloseBetterCard() {
        betterCardClosed = true
        callback.onRemoveBetterCard()
        hasBetterCard = false
        checkToShowDepartureBubble(lastDepartureBubbleJson, lastParkingPropertyJson, false)
        mapScene?.hideNewBetterDeparturePoint(1)
    }
}
