/*
 * Presents mini-bus departure data in the start-location confirm flow: it draws the departure
 * pin's bubble from a DepartureAddress and fills the bottom card given through setView.
 * handleBubbleInfo chooses the bubble image, tip arrow, alpha and blur from the station scene, and
 * it may swap the pin's icon. Both handleCardInfo overloads clear the card's loading state, then
 * pass the station and card info along with a change-location tip and a fixed top description.
 * Card calls do nothing while no card view is set.
 */
package com.sdk.address.address.confirm.departure

import android.app.Activity
import android.view.View
import com.didi.map.element.utils.MapElementCommonUtil
import com.didi.sdk.map.common.base.bubble.MiniBusPinBubble
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.sdk.address.R
import com.sdk.address.address.confirm.minibus.IMiniBusBottomCardView
import com.sdk.address.address.confirm.minibus.IMiniBusPresenter
import com.sdk.address.address.confirm.minibus.IntelliBusConfirmBottomCardView
import com.sdk.poibase.L
import com.sdk.poibase.model.minibus.MiniBusCardInfo
import com.sdk.poibase.model.minibus.MiniBusStationInfo

class IntelligentMiniBusDeparturePresenter(
  private val activity: Activity,
  curDepartureAddress: DepartureAddress? = null,
  private val dialogStyle: Boolean = false
) : IMiniBusPresenter<DepartureAddress, DeparturePin> {
  private var cardView: IMiniBusBottomCardView? = null
  private var departureAddress: DepartureAddress?

  init {
    departureAddress = curDepartureAddress
  }

  override fun getView(): IMiniBusBottomCardView? {
    return cardView
  }

  override fun setLoading(show: Boolean) {
    if (cardView != null) {
      cardView!!.setLoading(show)
    }
  }

  override fun setView(view: IMiniBusBottomCardView?) {
    this.cardView = view
    if (this.cardView != null) {
      this.cardView!!.setConfirmButtonClickListener(View.OnClickListener {
      })
    }
  }

  override fun handleBubbleInfo(dAddress: DepartureAddress?, departurePin: DeparturePin?) {
    departureAddress = dAddress
    L.i("IntelligentMiniBusDeparturePresenter", "handleBubbleInfo $dAddress")
    val stationInfo = dAddress?.miniBusStationInfo
    val bubbleInfoList = dAddress?.miniBusCardInfo
    // When station or card info is missing, the bubble shows only the network-exception image,
    // after the pin's replaceResIdIconView2DeparturePin call.
    if (stationInfo == null || bubbleInfoList == null) {
      departurePin?.replaceResIdIconView2DeparturePin()
      val miniBusPinBubble: MiniBusPinBubble? =
        departurePin?.createNewCommonBubble(MiniBusPinBubble::class.java)
      miniBusPinBubble?.setTitleImageRes(R.drawable.minibus_network_exception)
      miniBusPinBubble?.show()
    } else {
      var miniBusBubble: MiniBusPinBubble? = null

      miniBusBubble = departurePin?.createNewCommonBubble(MiniBusPinBubble::class.java)
      var minibusDrawableRes = 0
      // Scenes 1 and 4 share the get-on-zone image. Any scene outside 1 to 5, for example 0, gets
      // the network-exception image, the same as missing data.
      when (stationInfo.stationScene) {
        1 -> minibusDrawableRes = R.drawable.intelligent_minibus_get_on_zone
        2 -> minibusDrawableRes = R.drawable.minibus_zone_no_station
        3 -> minibusDrawableRes = R.drawable.intelligent_minibus_location_no_open
        4 -> minibusDrawableRes = R.drawable.intelligent_minibus_get_on_zone
        5 -> minibusDrawableRes = R.drawable.minibus_station_far_away
        else -> minibusDrawableRes = R.drawable.minibus_network_exception
      }

      // Only an IntelliBusConfirmBottomCardView card outside dialog style switches the pin. Scene
      // 1 calls replaceDeparturePin2ResIdIconView, and every other scene makes the reverse call.
      if (cardView is IntelliBusConfirmBottomCardView && !dialogStyle) {
        if (stationInfo.stationScene == 1) {
          departurePin?.replaceDeparturePin2ResIdIconView()
        } else {
          departurePin?.replaceResIdIconView2DeparturePin()
        }
      }
      miniBusBubble?.setTitleImageRes(minibusDrawableRes)
      miniBusBubble?.setTipsText(bubbleInfoList.bubbleTop?.content)
      // The tips open the bubble's url, when it has one (as the other mini-bus presenters do).
      miniBusBubble?.setTipsClickListener { v ->
        MapElementCommonUtil.startWebActivity(v, bubbleInfoList.bubbleTop?.url)
      }
      miniBusBubble?.setTipsTextColor(bubbleInfoList.bubbleTop?.contentColor)
      // Scenes 2, 3 and 5 add an arrow to the tips.
      if (stationInfo.stationScene == 2 || stationInfo.stationScene == 3 || stationInfo.stationScene == 5) {
        miniBusBubble?.setTipsRightArrowRes(R.drawable.minibus_url_arrow)
      }
      // Alpha and blur change only together. Scene 1 with at least one station gives 0.9 and 5.
      // Scene 1 with a null or empty station list, or any other scene, keeps 1 and 0.
      var bubbleAlpha = 1f
      if (stationInfo.stationScene == 1) {
        if ((stationInfo.stations?.size ?: 0) > 0) {
          bubbleAlpha = 0.9f
        }
      }
      miniBusBubble?.setBubbleShowAlpha(bubbleAlpha)
      var bubbleBlurRadio = 0f
      if (stationInfo.stationScene == 1) {
        if ((stationInfo.stations?.size ?: 0) > 0) {
          bubbleBlurRadio = 5f
        }
      }
      miniBusBubble?.setBubbleBlurRadius(bubbleBlurRadio)
      miniBusBubble?.setTipsMaxCnt(10)
      miniBusBubble?.show()
    }
  }

  override fun handleCardInfo(addressResult: DepartureAddress?) {
    // Stores the address, then reads the card and station info from it. Either may be null, and
    // both are null when the address is, and they are passed on as they are.
    departureAddress = addressResult
    val view = cardView
    view?.setLoading(false)
    L.i("IntelligentMiniBusDeparturePresenter", "handleCardInfo $addressResult")
    val cardInfo = addressResult?.miniBusCardInfo
    val stationInfo = addressResult?.miniBusStationInfo
    // The tip comes from string resources, while the top description is a fixed literal. Both
    // overloads pass the same pair.
    var changeTips = activity.getString(R.string.minibus_tips_plz_change_start_location)
    view?.setMinibusStationInfo(stationInfo, cardInfo, changeTips)
    if (view != null) {
      view.setTopDesc("输入目的地后，为您匹配附近上车站点")
    }
  }

  /**
   * Unlike the address overload, this one leaves the stored departure address unchanged.
   */
  override fun handleCardInfo(stationInfo: MiniBusStationInfo?, cardInfo: MiniBusCardInfo?) {
    var view: IMiniBusBottomCardView? = cardView
    view?.setLoading(false)
    L.i(
      "IntelligentMiniBusDeparturePresenter",
      "handleCardInfo=$stationInfo , cardInfo=$cardInfo"
    )
    var changeTips = activity.getString(R.string.minibus_tips_plz_change_start_location)
    view?.setMinibusStationInfo(stationInfo, cardInfo, changeTips)
    if (view != null) {
      view.setTopDesc("输入目的地后，为您匹配附近上车站点")
    }
  }
}
