/*
 * Drives the minibus departure bottom card and the pin bubble for a departure address. setView
 * stores the card, turns its loading on and wires the confirm button to finish the activity once
 * an address is held. handleBubbleInfo and handleCardInfo each replace the held address with the
 * one passed in, so the confirm button acts on whichever arrived last. The first builds a
 * MiniBusPinBubble on the pin, and the second clears loading and pushes station info, card info
 * and a localized tip to the card.
 */
package com.sdk.address.address.confirm.departure

import android.app.Activity
import android.text.TextUtils
import com.didi.map.element.utils.MapElementCommonUtil
import com.didi.sdk.map.common.base.bubble.MiniBusPinBubble
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.sdk.address.R
import com.sdk.address.address.confirm.minibus.IMiniBusBottomCardView
import com.sdk.address.address.confirm.minibus.IMiniBusPresenter
import com.sdk.poibase.L

private const val TAG = "MiniBusDeparturePresenter"

class MiniBusDeparturePresenter(private val activity: Activity, curDepartureAddress: DepartureAddress? = null) 
    : IMiniBusPresenter<DepartureAddress, DeparturePin> {

    private var cardView: IMiniBusBottomCardView? = null
    /**
     * Starts as the constructor value, and either handler overwrites it, even with null, which
     * turns the confirm click into a no-op.
     */
    private var address: DepartureAddress? = curDepartureAddress

    override fun getView(): IMiniBusBottomCardView? {
        return cardView
    }

    override fun setLoading(show: Boolean) {
        cardView?.setLoading(show)
    }

    override fun setView(view: IMiniBusBottomCardView?) {
        this.cardView = view
        view?.setLoading(true)
        // The address is checked at click time, not when the listener is attached, so a later
        // handler call can enable or disable the confirm action.
        cardView?.setConfirmButtonClickListener { 
            if (address != null) {
                // 跳转到搜索页面: closing this page goes back to the picker (as the destination page)
                activity.finish()
            }
        }
    }

    override fun handleBubbleInfo(departureAddress: DepartureAddress?, departurePin: DeparturePin?) {
        this.address = departureAddress
        L.i(TAG, "handleBubbleInfo $departureAddress")

        val miniBusStationInfo = departureAddress?.miniBusStationInfo
        val miniBusCardInfo = departureAddress?.miniBusCardInfo
        // The full bubble needs both pieces; if either is missing, or the address itself is null,
        // the bubble shows only the network-exception title image.
        if (miniBusStationInfo != null && miniBusCardInfo != null) {
            val bubble = departurePin?.createNewCommonBubble<MiniBusPinBubble>(MiniBusPinBubble::class.java)
            // Scenes 1 and 4 share one title image, and any other value, such as 0, falls back to
            // minibus_network_exception; only scene 1 also gets the left icon.
            val stationScene = miniBusStationInfo.stationScene
            
            // 根据不同场景设置气泡图标
            val iconResId = when (stationScene) {
                1 -> R.drawable.minibus_get_on_zone
                2 -> R.drawable.minibus_zone_no_station
                3 -> R.drawable.minibus_location_no_open
                4 -> R.drawable.minibus_get_on_zone
                5 -> R.drawable.minibus_station_far_away
                else -> R.drawable.minibus_network_exception
            }
            
            if (stationScene == 1) {
                bubble?.setLeftIconRes(R.drawable.minibus_geton_sign)
            }
            bubble?.setTitleImageRes(iconResId)
            
            bubble?.setTipsText(miniBusCardInfo.bubbleTop?.content)
            // The URL is read again on each tap, and a web page opens only if it is non-empty; the
            // callback's argument is passed straight through.
            bubble?.setTipsClickListener {
                // 点击气泡顶部文本时打开URL
                if (!TextUtils.isEmpty(miniBusCardInfo.bubbleTop?.url)) {
                    MapElementCommonUtil.startWebActivity(it, miniBusCardInfo.bubbleTop?.url ?: "")
                }
            }
            bubble?.setTipsTextColor(miniBusCardInfo.bubbleTop?.contentColor)
            
            // For example, scene 3 gets minibus_location_no_open plus this arrow, while scene 4
            // gets neither the arrow nor the left icon.
            if (stationScene == 2 || stationScene == 3 || stationScene == 5) {
                bubble?.setTipsRightArrowRes(R.drawable.minibus_url_arrow)
            }
            bubble?.show()
        } else {
            val bubble = departurePin?.createNewCommonBubble<MiniBusPinBubble>(MiniBusPinBubble::class.java)
            bubble?.setTitleImageRes(R.drawable.minibus_network_exception)
            bubble?.show()
        }
    }

    override fun handleCardInfo(addressResult: DepartureAddress?) {
        this.address = addressResult
        cardView?.setLoading(false)
        L.i(TAG, "handleCardInfo $addressResult")
        
        val miniBusCardInfo = addressResult?.miniBusCardInfo
        val miniBusStationInfo = addressResult?.miniBusStationInfo
        val str = activity.getString(R.string.minibus_tips_plz_change_start_location)
        cardView?.setMinibusStationInfo(miniBusStationInfo, miniBusCardInfo, str)
    }
}
