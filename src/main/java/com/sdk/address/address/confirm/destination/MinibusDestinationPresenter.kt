/*
 * Drives the minibus destination confirm screen by feeding a bottom card view and a pin bubble
 * from one CommonAddressResult. setView comes first: it shows loading and makes the button finish
 * the activity. handleBubbleInfo picks the bubble title from the station scene code, and
 * handleCardInfo ends loading and passes station info to the card. Unlike the intelligent variant,
 * it never swaps the pin icon or changes the bubble's alpha and blur. It marks scene 1 with a left
 * icon instead.
 */
package com.sdk.address.address.confirm.destination

import android.app.Activity
import com.didi.sdk.map.common.base.bubble.MiniBusPinBubble
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.map.element.utils.MapElementCommonUtil
import com.sdk.address.R
import com.sdk.address.address.confirm.minibus.IMiniBusBottomCardView
import com.sdk.address.address.confirm.minibus.IMiniBusPresenter

class MinibusDestinationPresenter constructor(
    val activity: Activity,
    curAddressResult: CommonAddressResult? = null
) : IMiniBusPresenter<CommonAddressResult, DestinationPin> {

    /**
     * The latest result passed to either handler, starting from the constructor value.
     */
    private var addressResult: CommonAddressResult? = curAddressResult
    /**
     * Stays null until setView, so card updates before then are skipped.
     */
    private var cardView: IMiniBusBottomCardView? = null


    override fun setView(view: IMiniBusBottomCardView?) {
        this.cardView = view
        // Loading is cleared only by handleCardInfo or an explicit setLoading(false).
        view?.setLoading(true)
        // The button asks to change the end point: closing this page goes back to the picker.
        this.cardView?.setConfirmButtonClickListener { activity.finish() }
    }

    override fun setLoading(show: Boolean) {
        this.cardView?.setLoading(show)
    }

    override fun handleBubbleInfo(stationInfo: CommonAddressResult?, pin: DestinationPin?) {
        addressResult = stationInfo
        val station = stationInfo?.getMiniBusStationInfo()
        val card = stationInfo?.getMiniBusCardInfo()
        // Both station and card info must be present; otherwise a network-exception bubble is
        // shown.
        if (station != null && card != null) {
            val destinationBubble =
                pin?.controller?.createDestinationBubble(
                    MiniBusPinBubble::class.java,
                    "minibus_destination_confirm_mode"
                )

            // Scenes 1 and 4 map to the same stop-off image, and unrecognised codes reuse the
            // scene-0 network-exception image.
            val titleRes = when (station.stationScene) {
                0 -> R.drawable.minibus_network_exception
                1 -> R.drawable.minibus_stop_off_zone
                2 -> R.drawable.minibus_zone_no_station
                3 -> R.drawable.minibus_location_no_open
                4 -> R.drawable.minibus_stop_off_zone
                5 -> R.drawable.minibus_station_far_away
                else -> R.drawable.minibus_network_exception
            }

            // Only scene 1 gets the stop-off sign as a left icon.
            if (station.stationScene == 1) {
                destinationBubble?.setLeftIconRes(R.drawable.minibus_stopoff_sign)
            }

            destinationBubble?.setTitleImageRes(titleRes)
            // The tips open the bubble's url, when it has one.
            destinationBubble?.setTipsClickListener { v ->
                MapElementCommonUtil.startWebActivity(v, card.bubbleTop?.url)
            }
            destinationBubble?.setTipsText(
                card.bubbleTop?.content
            )
            destinationBubble?.setTipsTextColor(card.bubbleTop?.contentColor)
            // Scenes 2, 3 and 5 add a right arrow to the tips.
            if (station.stationScene == 2 ||
                station.stationScene == 3 ||
                station.stationScene == 5
            ) {
                destinationBubble?.setTipsRightArrowRes(R.drawable.minibus_url_arrow)
            }

            destinationBubble?.show()
        } else {
            // The fallback bubble has only a title image, with no tips or icons.
            val destinationBubble =
                pin?.controller?.createDestinationBubble(
                    MiniBusPinBubble::class.java,
                    "minibus_destination_confirm_mode"
                )
            destinationBubble?.setTitleImageRes(R.drawable.minibus_network_exception)
            destinationBubble?.show()
        }

    }

    override fun handleCardInfo(stationInfo: CommonAddressResult?) {
        addressResult = stationInfo
        // Ends the loading state that setView started.
        this.cardView?.setLoading(false)
        val station = stationInfo?.getMiniBusStationInfo()
        val card = stationInfo?.getMiniBusCardInfo()
        // The button label asks the user to change the end point, which matches the finish() click
        // action.
        val button = activity.getString(R.string.minibus_tips_plz_change_end_location)
        this.cardView?.setMinibusStationInfo(station, card, button)
    }
}
