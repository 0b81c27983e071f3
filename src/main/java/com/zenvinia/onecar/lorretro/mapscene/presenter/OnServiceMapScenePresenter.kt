/*
 * Builds the texts for the car-marker bubble and the message bar while the driver is picking up
 * and during the trip, and shows them in a bubble view on the car marker. When the pickup distance
 * value eda is at most 1000, the pickup texts get the distance and time numbers enlarged to size
 * 16. Trip texts are replaced by surcharge text when price data supplies it. The bubble view is
 * created on first use and then reused, and tapping it opens the price link when there is one.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import android.view.View

import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.bronzedoor.view.MapAndPriceBubbleView
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel.Companion.MapBubbleData
import com.zenvinia.onecar.lorretro.component.drivercard.presenter.openWebActivity
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.travel.psnger.model.response.CarOrder
import kotlin.math.max

class OnServiceMapScenePresenter(compParams: ComponentParams, presenterGroup: PresenterGroup<*>) : OnServiceMapScenePresenterNG(compParams, presenterGroup) {

    override fun getMapDataForPickUp(eda: Int, edaStr: String, etaValue: Int): MapAndPriceViewModel.Companion.MapBubbleData {
        //原生文案
        val offTimeStr = formatBubbleText(eda, etaValue, edaStr)
        val text = ConstantKit.highLight(offTimeStr, 0, 0, null, true)
        var content = text

        // Both numbers are highlighted only at eda 1000 or below. The eta search starts after the
        // eda match so that digits inside the distance are skipped; if nothing is found there, it
        // falls back to the first match anywhere. For example, with edaStr "500" and etaValue 5,
        // the search for "5" begins past "500" and lands on the time value.
        if (eda <= 1000) {
            val startIndex1 = content?.indexOf(edaStr)
            val startIndex2 = startIndex1?.let { i ->
                content?.indexOf("$etaValue", i + edaStr.length)?.takeIf { it >= 0 } ?: content?.indexOf("$etaValue")
            }

            // Both ranges are applied only when both numbers were found. If either index is -1,
            // the text stays unhighlighted.
            if (startIndex1 != null && startIndex2 != null) {
                if (startIndex1 >= 0 && startIndex2 >= 0) {
                    content = HighlightUtil.highlight(
                        content, listOf<HighlightUtil.HighlightRange>(
                            HighlightUtil.HighlightRange(startIndex1, startIndex1 + edaStr.length, 16),
                            HighlightUtil.HighlightRange(startIndex2, startIndex2 + "$etaValue".length, 16)
                        )
                    )
                }
            }
        }

        return MapBubbleData(content, null)
    }

    /**
     * Distance and time go in two separate texts here, each highlighted on its own. At eda 1000 or
     * below the background becomes WEAK_REMIND even if neither number is found; above 1000 it
     * stays NO_REMIND.
     */
    override fun getMsgBarMapDataForPickUp(eda: Int, edaStr: String, etaValue: Int): MapAndPriceViewModel.Companion.MsgBarMapData {
        //原生文案
        val edaDesc =
            if (isShowEdaMeter(eda)) context!!.getString(R.string.sctx_msg_bar_format_eda_meter, edaStr)
            else context!!.getString(R.string.sctx_msg_bar_format_eda, edaStr)
        val edaText = ConstantKit.highLight(edaDesc, 0, 0, null, true)

        val etaDesc = context!!.getString(R.string.sctx_msg_bar_format_eta, etaValue)
        val etaText = ConstantKit.highLight(etaDesc, 0, 0, null, true)

        var bgStatus = MapAndPriceViewModel.Companion.MsgBarBgStatus.NO_REMIND
        var content1 = edaText
        var content2 = etaText

        if (eda <= 1000) {
            val startIndex1 = content1?.indexOf(edaStr)
            // The eta number is searched in its own text, so it cannot collide with digits of the
            // distance.
            val startIndex2 = content2?.indexOf("$etaValue")

            if (startIndex1 != null) {
                if (startIndex1 >= 0) {
                    content1 = HighlightUtil.highlightWithSize(content1, 16, startIndex1, startIndex1 + edaStr.length)
                }
            }
            if (startIndex2 != null) {
                if (startIndex2 >= 0) {
                    content2 = HighlightUtil.highlightWithSize(content2, 16, startIndex2, startIndex2 + "$etaValue".length)
                }
            }
            bgStatus = MapAndPriceViewModel.Companion.MsgBarBgStatus.WEAK_REMIND
        }
        return MapAndPriceViewModel.Companion.MsgBarMapData(content1, content2, bgStatus = bgStatus)
    }

    /**
     * The pair puts the order's serialOrderExtra on top and the formatted time text below. It
     * applies no size highlight and no eda threshold.
     */
    override fun getPairDataForPickUp(
        eda: Int,
        edaStr: String,
        etaValue: Int,
        carOrder: CarOrder
    ): Pair<MapAndPriceViewModel.Companion.MapBubbleData, MapAndPriceViewModel.Companion.MsgBarMapData> {
        //原生文案
        val offTimeStr = formatBubbleText(eda, etaValue, edaStr)
        val text = ConstantKit.highLight(offTimeStr, 0, 0, null, true)
        val mapBubbleData = MapBubbleData(carOrder.serialOrderExtra, text)
        val msgBarMapData = MapAndPriceViewModel.Companion.MsgBarMapData(carOrder.serialOrderExtra,
            text, showEdaBoostPrice = false)
        return Pair(mapBubbleData, msgBarMapData)
    }

    override fun getPairDataForTrip(eda: Int, etaValue: Int, bubblePriceData: MapAndPriceViewModel.Companion.PriceBubbleData?): Pair<MapAndPriceViewModel.Companion.MapBubbleData, MapAndPriceViewModel.Companion.MsgBarMapData> {
        //原生文案
        val edaValue = decimalFormat.format(max(eda, 100).toFloat() / 1000)
        val offTimeStr = ConstantKit.highLight(
            context!!.getString(R.string.sctx_map_bubble_inservice_format_text, edaValue, etaValue),
            0,
            0,
            null,
            true
        )

        // Surcharge description, when present, replaces the distance and time text. The surcharge
        // fee is the bottom text, or null without price data.
        val mapBubbleData = MapBubbleData(
            bubblePriceData?.surchargeDesc ?: offTimeStr,
            bubblePriceData?.surchargeFee
        )
        val edaText = ConstantKit.highLight(context!!.getString(R.string.sctx_msg_bar_format_eda_inservice, edaValue), 0, 0, null, true)
        val etaText = ConstantKit.highLight(context!!.getString(R.string.sctx_msg_bar_format_eta, etaValue), 0, 0, null, true)
        // The third argument is true when there is no price data, no fee, or a blank fee.
        val msgBarMapData = MapAndPriceViewModel.Companion.MsgBarMapData(
            bubblePriceData?.surchargeDesc ?: edaText,
            bubblePriceData?.surchargeFee ?: etaText,
            bubblePriceData?.surchargeFee?.isBlank() ?: true
        )
        return Pair(mapBubbleData, msgBarMapData)
    }

    /**
     * Cached bubble view, created on the first showCarMakerBubbleView call and reused after that.
     */
    private var bubbleView2: MapAndPriceBubbleView? = null

    private fun formatBubbleText(eda: Int, etaValue: Int, edaStr: String): String {
        return if (isShowEdaMeter(eda)) {
            context!!.getString(R.string.sctx_map_bubble_format_text_meter, edaStr, etaValue)
        } else {
            context!!.getString(R.string.sctx_map_bubble_format_text, edaStr, etaValue)
        }
    }

    /**
     * Price and map texts are set on the cached view before it is handed to the map scene together
     * with the click handler.
     */
    override fun showCarMakerBubbleView(priceBubbleData: MapAndPriceViewModel.Companion.PriceBubbleData?, mapBubbleData: MapAndPriceViewModel.Companion.MapBubbleData?) {
        val bubbleView2 = bubbleView2 ?: MapAndPriceBubbleView(context!!).also {
            bubbleView2 = it
        }

        //计费模型动态
        bubbleView2.setPriceInfo(priceBubbleData)
        // 接驾气泡
        bubbleView2.setMapInfo(mapBubbleData?.topText, mapBubbleData?.bottomText)

        mapScene?.setCarMakerBubbleView(bubbleView2) {
            val linkUrl = priceBubbleData?.linkUrl
            // A tap does nothing without a non-blank link. Otherwise it opens the link and tracks
            // the click with the price type, or an empty string.
            if (!linkUrl.isNullOrBlank()) {
                context!!.openWebActivity(linkUrl)
                LorreTroOmegaHelper.trackEvent("kf_price_model_icon_ck", "model", priceBubbleData?.priceType ?: "")
            }
        }
    }

    /**
     * The view is passed along in the event so the receiver can add it. Removal below uses the
     * matching event.
     */
    override fun notifyAddBetterCard(view: View) {
        publishEvent("event_add_better_departure_card", view)
    }

    override fun notifyRemoveBetterCard(view: View) {
        publishEvent("event_remove_better_departure_card", view)
    }

    override fun isOldVersion(): Boolean {
        return true
    }
}
