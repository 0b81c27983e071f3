/*
 * Drives the intelligent-minibus destination confirm screen by feeding a bottom card view and a
 * pin bubble from one CommonAddressResult. setView is expected first: it puts the card into
 * loading and makes the button close the activity. handleBubbleInfo builds the destination bubble,
 * and handleCardInfo later ends loading and fills the card. Both handlers read station and card
 * info from the same result and store it as the latest one. The bubble's look, title image and pin
 * icon all follow the station scene code, and a network-exception bubble is shown when either part
 * is missing.
 */
package com.sdk.address.address.confirm.destination

import android.app.Activity
import com.didi.sdk.map.common.base.bubble.MiniBusPinBubble
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.map.element.utils.MapElementCommonUtil
import com.sdk.address.R
import com.sdk.address.address.confirm.minibus.IMiniBusBottomCardView
import com.sdk.address.address.confirm.minibus.IMiniBusPresenter
import com.sdk.address.address.confirm.minibus.IntelliBusConfirmBottomCardView

class IntelligentMinibusDestinationPresenter(
    val activity: Activity,
    curAddressResult: CommonAddressResult? = null,
    private val dialogStyle: Boolean = false
) : IMiniBusPresenter<CommonAddressResult, DestinationPin> {

    /**
     * Holds the most recent result passed to either handler, and starts from the constructor
     * value.
     */
    private var addressResult: CommonAddressResult? = curAddressResult
    /**
     * Null until setView runs; every use is null-safe, so handlers called earlier change only the
     * bubble.
     */
    private var cardView: IMiniBusBottomCardView? = null


    override fun getView() = cardView

    override fun setView(view: IMiniBusBottomCardView?) {
        this.cardView = view
        // Loading stays on until handleCardInfo or setLoading turns it off.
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
        // The styled bubble needs both station and card info; if either is null, the else branch
        // shows a fallback.
        if (station != null && card != null) {
            val destinationBubble =
                pin?.controller?.createDestinationBubble(
                    MiniBusPinBubble::class.java,
                    "minibus_destination_confirm_mode"
                )
            // The translucent, blurred look applies only to scene 1 with at least one station,
            // because the elvis operator binds before the comparison. For example, 3 stations give
            // alpha 0.9 and blur 5, while a null or empty list gives 1 and 0.
            destinationBubble?.bubbleShowAlpha =
                if (station.stationScene == 1 && station.stations?.size ?: 0 > 0) 0.9f else 1f
            destinationBubble?.bubbleBlurRadius =
                if (station.stationScene == 1 && station.stations?.size ?: 0 > 0) 5f else 0f
            destinationBubble?.tipsMaxCnt = 10

            // Scenes 1 and 4 share the stop-off-zone image, and any unknown code falls back to the
            // same network-exception image as 0.
            val titleRes = when (station.stationScene) {
                0 -> R.drawable.minibus_network_exception
                1 -> R.drawable.intelligent_minibus_stop_off_zone
                2 -> R.drawable.minibus_zone_no_station
                3 -> R.drawable.intelligent_minibus_location_no_open
                4 -> R.drawable.intelligent_minibus_stop_off_zone
                5 -> R.drawable.minibus_station_far_away
                else -> R.drawable.minibus_network_exception
            }

            // The pin icon is swapped only for IntelliBusConfirmBottomCardView outside dialog
            // style: scene 1 uses the resource icon and other scenes restore the departure pin.
            if(cardView is IntelliBusConfirmBottomCardView && dialogStyle.not()) {
                if(station.stationScene == 1) {
                    pin?.replaceDeparturePin2ResIdIconView()
                } else {
                    pin?.replaceResIdIconView2DeparturePin()
                }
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
            // Only scenes 2, 3 and 5 get a right arrow on the tips.
            if (station.stationScene == 2 ||
                station.stationScene == 3 ||
                station.stationScene == 5
            ) {
                destinationBubble?.setTipsRightArrowRes(R.drawable.minibus_url_arrow)
            }
            destinationBubble?.show()
        } else {
            // The departure pin is restored first, so a resource icon left from an earlier scene-1
            // call does not stay on the pin.
            pin?.replaceResIdIconView2DeparturePin()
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
        // The button label asks the user to change the end point, which matches the finish()
        // action set in setView.
        val button = activity.getString(R.string.minibus_tips_plz_change_end_location)
        this.cardView?.setMinibusStationInfo(station, card, button)
        // Fixed top description text, the same on every call.
        this.cardView?.setTopDesc("临近目的地时，为您确认附近下车站点")
    }
}
