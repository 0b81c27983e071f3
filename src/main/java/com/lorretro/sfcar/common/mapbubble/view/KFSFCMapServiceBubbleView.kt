/*
 * Implements the service bubble drawn on the map. It shows ETA and distance text chosen by the
 * current order flow status, plus an optional price row with an icon. setEta reads the status from
 * the order service on each call, so the text follows the trip stage without any state kept here.
 * updateMapBubbleDetailInfo caches the last detail object and skips a redraw when a non-null value
 * repeats. A null value always hides the price row. The companion constant of zero serves both as
 * the default style attribute and as the distance threshold for reaching the destination.
 */
package com.lorretro.sfcar.common.mapbubble.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.didi.travel.sdk.common.DTSFCFlowStatus
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationWrapper
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.map.model.KFSFCEtaDistance
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCSafeOperateUtil

class KFSFCMapServiceBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = defaultValue
) : FrameLayout(context, attrs, defStyleAttr) {

    private var priceTxt: TextView? = null
    private var clickIcon: ImageView? = null
    private var priceIcon: ImageView? = null
    private var priceContainer: View? = null
    private var bubbleContent: TextView? = null

    /**
     * Holds the last detail object applied; updateMapBubbleDetailInfo compares against it to skip
     * repeated work.
     */
    var mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo? = null


    init {
        View.inflate(context, R.layout.kf_sfc_map_service_bubble_view, this)
        bubbleContent = findViewById(R.id.bubble_content)
        priceContainer = findViewById(R.id.map_bubble_price_container)
        priceIcon = findViewById(R.id.map_bubble_iv_price_icon)
        clickIcon = findViewById(R.id.map_bubble_iv_click_i)
        priceTxt = findViewById(R.id.map_bubble_tv_price)
    }

    /**
     * First writes the formatted distance and ETA text in a fixed dark colour. The status branch
     * below may then replace it. For statuses outside the three handled ones, that first text is
     * what stays on screen.
     */
    fun setEta(eta: KFSFCEtaDistance) {
        bubbleContent?.highLight(
            String.format(
                ConstantKit.asString(R.string.kf_sfc_top_bubble_format_text),
                eta.distance,
                eta.eta
            ), Color.parseColor("#2D3347"), 16, boldMinDine = true
        )

        // Waiting for the driver shows the same text with colour argument 0. Driver arrived shows
        // a fixed string. Trip begun picks the arrival text or the reach-time format based on the
        // remaining distance.
        when (KFSFCOrderService.curOrderStatusFlow()) {
            DTSFCFlowStatus.KFSFCFlowStatus_WaitingDriveComing -> {
                bubbleContent?.highLight(
                    String.format(
                        ConstantKit.asString(R.string.kf_sfc_top_bubble_format_text),
                        eta.distance,
                        eta.eta
                    ), 0, 16, boldMinDine = true
                )
            }
            DTSFCFlowStatus.KFSFCFlowStatus_DriverArrived -> {
                bubbleContent?.text =
                    ConstantKit.asString(R.string.kf_sfc_driver_arrived_text_service_bubble)
            }
            DTSFCFlowStatus.KFSFCFlowStatus_TripBegun -> {
                // The distance is converted to a string and parsed again through the safe parser.
                // For example, 0.0 gives 0 and is at or below the zero threshold, so the arrival
                // text shows. A value of 2.5 shows the reach format with distance and ETA.
                val distance = KFSFCSafeOperateUtil.parseFloatSafely(eta.distance.toString())
                if (distance <= defaultValue) {
                    bubbleContent?.text =
                        ConstantKit.asString(R.string.kf_sfc_arrive_destination_text)
                } else {
                    bubbleContent?.highLight(
                        String.format(
                            ConstantKit.asString(R.string.kf_sfc_top_eta_reach_format_text),
                            eta.distance,
                            eta.eta
                        ), 0, 16, boldMinDine = true
                    )
                }
            }
            else -> {}
        }
    }

    fun updateMapBubbleDetailInfo(mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?) {
        // Returns early only when the same non-null object arrives again. A null always passes
        // through, so the price row gets hidden.
        if (this.mapDetailInfo == mapDetailInfo && mapDetailInfo != null) {
            return
        }
        this.mapDetailInfo = mapDetailInfo
        mapDetailInfo?.let { detailInfo ->
            priceContainer?.visibility = View.VISIBLE
            // A non-empty jump URL selects the big square icon. Otherwise the small one is used,
            // so the icon size signals whether the row is clickable.
            val iconUrl = if (com.didi.payment.sign.utils.ConstantKit.isNotNullOrEmpty(detailInfo.jumpUrl)) {
                detailInfo.bigSquareIconUrl
            } else {
                detailInfo.smallSquareIconUrl
            }
            priceIcon?.let { ConstantKit.loadImage(context, iconUrl, it) }
            // With a jump URL, the click icon is shown and opens that page in a web view; without
            // one it is hidden.
            if (com.didi.payment.sign.utils.ConstantKit.isNotNullOrEmpty(detailInfo.jumpUrl)) {
                clickIcon?.visibility = View.VISIBLE
                clickIcon?.setOnClickListener {
                    KFFrameNavigationWrapper.openWebPage(context, null, detailInfo.jumpUrl)
                }
            } else {
                clickIcon?.visibility = View.GONE
            }
            priceTxt?.text = detailInfo.capPrice.highLight(textSize = 16, isBold = true)
            priceTxt?.visibility = View.VISIBLE
        } ?: kotlin.run {
            priceContainer?.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Zero serves as the default style attribute and as the distance at or below which the
         * trip counts as arrived.
         */
        private const val defaultValue = 0
    }
}
