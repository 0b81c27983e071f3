/*
 * Wraps a payment view so a single string-keyed callback receives its events, with payloads sent
 * as JSON text. setOrUpdateParams sets the title and checked state from the config model, installs
 * an IFinPayViewCallback that turns SDK events into named events, builds FinPayViewParams and
 * passes both to the view. Height events go out only when the measured height differs from the
 * stored `state`, and are converted to dp. Every dispatch uses a safe call, so events that arrive
 * after onRelease are dropped.
 */
package com.zenvinia.sdk.drn.fabriccomponent.finpay

import android.view.View
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.util.SystemUtil
import com.fennevex.pay.pay.listenter.IFinPayViewCallback
import com.fennevex.pay.pay.model.FinPayPrepayInfo
import com.fennevex.pay.pay.model.pay.FinPaySDKCode
import com.fennevex.pay.pay.model.pay.FinPayViewParams
import com.fennevex.pay.pay.view.FinPayView
import com.google.gson.JsonObject
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.util.LogUtil
import org.json.JSONObject

class KFFinPayViewWrapper(val finPayView: FinPayView) {

  /**
   * 预付适配器callback
   */
  var finPayViewCallback: IFinPayViewCallback? = null

  private val measureSpec by lazy { View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST) }

  var eventCallback: ((eventName: String, params: String?)->Unit) ?= null

  init {
    // The checked and unchecked drawables are set once at construction, so they are in place
    // before any params arrive.
    finPayView.setChooseImage(ConstantKit.asDrawable(R.drawable.kf_pay_fee_checked), ConstantKit.asDrawable(R.drawable.kf_pay_fee_unchecked))
  }

  // last height dispatched to the event callback
  private var state = 0

  val eventLoading = "onLoading"

  val eventPrepayInfoChanged = "onPrepayInfoChanged"

  val eventHeightChang = "onChangeHeight"

  val eventSelected = "onSelected"

  val eventSaveExtraInfo = "onSaveExtraInfo"

  /**
   * Runnables that were already posted still run after this, but they find a null callback and
   * send nothing.
   */
  fun onRelease(){
    finPayViewCallback = null
    eventCallback = null
  }

  fun setCallback( callback: (eventName: String, params: String?) -> Unit){
    this.eventCallback = callback
  }

  fun setViewChecked(bool: Boolean){
    finPayView.setChecked(bool)
  }

  fun setOrUpdateParams(model: KFFinPayConfigModel) {

    val channelName = model.channelName
    finPayView.setTitle(channelName)
    val selected = model.selected
    finPayView.setChecked(selected)

    // The object captures `selected` from this call, so loading and prepay events follow the
    // model's flag rather than later toggles. Each call replaces the previous callback object.
    finPayViewCallback = object : IFinPayViewCallback {

      override fun onLoading() {
        LogUtil.fi("KFFinPayViewManager onLoading() isCheck=${selected}")
        if(selected){
          eventCallback?.invoke(eventLoading, null)
        }
      }

      override fun onPrePayInfoChanged(sdkCode: FinPaySDKCode?, prepayInfo: FinPayPrepayInfo?) {
        LogUtil.fi("KFFinPayViewManager onPrePayInfoChanged() isCheck=${selected}, code=${sdkCode}")
        if (selected) {
          // Only the success code is forwarded. A null or non-success code skips this event, but
          // the height and extra-info steps below still run.
          if (sdkCode != null && sdkCode.code == FinPaySDKCode.Success.code) {
            var params: String? = null
            // A null prepayInfo still sends the event, with null params.
            if (prepayInfo != null) {
              val json = JSONObject()
              json.put("payAmount", prepayInfo.pay_amount)
              json.put("totalDiscount", prepayInfo.total_discount_amount)
              json.put("payBtnDesc", prepayInfo.pay_btn_desc)
              params = json.toString()
            }
            eventCallback?.invoke(eventPrepayInfoChanged, params)
          }
        }
        // Posting defers the read until after layout, so measuredHeight reflects the new content.
        // For example, 300 px at density 2.0 gives 300/2+0.5 = 150.5, which becomes 150 dp.
        finPayView.post(Runnable {
          if(finPayView.measuredHeight != state){
            state = finPayView.measuredHeight
            eventCallback?.invoke(eventHeightChang, "{\"height\":${state.toDp()}}")
          }
        })
        LogUtil.d("KFFinPayViewWrapper getSelectedDetail " + finPayView.getSelectedDetail())
        // This fires 500 ms later whatever `selected` or the code was, and carries the view's
        // current selected detail.
        finPayView.postDelayed(Runnable {
          eventCallback?.invoke(eventSaveExtraInfo, finPayView.getSelectedDetail())
        }, 500)
      }

      override fun onChecked(isChecked: Boolean, isSignModeSelected: Boolean) {
        LogUtil.fi("KFFinPayViewManager onChecked() $isChecked")
        // Unchecking sends no event.
        if(isChecked){
          eventCallback?.invoke(eventSelected, null)
        }
      }
    }

    val params = FinPayViewParams()
    params.pay_amount = model.shouldPayAmount
    params.discount_amount = model.promoFee

    val thirdSdkInfo = model.thirdSdkInfo
    params.merchant_id = thirdSdkInfo?.merchantId ?: ""
    params.limit_pay = model.thirdSdkInfo?.limitPay ?: 0
    // An empty cashier id or the literal text "null" falls back to the default product line.
    params.product_line = thirdSdkInfo?.cashierAppId?.takeIf { it.isNotEmpty() && (it != "null") } ?: "430"
    params.timestamp = System.currentTimeMillis().toString()
    // Each field takes its own clock reading, so the timestamp and the nonce can differ by a
    // millisecond.
    params.noncestr = System.currentTimeMillis().toString()
    params.currency = "CNY"
    params.trade_source = "1"
    params.device_no = SystemUtil.getIMEI()
    params.token = CoreLoginFacade.getToken()?:""
    params.city_id = model.cityId

    // The order id is set only for scene type 2. Other scenes do not set it here.
    if (model.sceneType == 2) {
      params.order_id = thirdSdkInfo?.orderId?.takeIf { it.isNotEmpty() && (it != "null") } ?: ""
    }

    val jsonObject = JsonObject().apply {
      addProperty("sale_scene", thirdSdkInfo?.saleScene)
    }

    params.coupon_extra_data = jsonObject.toString()
    params.display_id = model.sceneType.toString()

    val hashMap = hashMapOf<String, String>()
    hashMap["utmSource"] = "pigApp"
    hashMap["utmMedium"] = "pigPay"
    hashMap["utmCampaign"] = "checkstand"
    hashMap["utmContent"] = "addNewCard"
    hashMap["channelId"] = "6019602029272969"
    params.extInfo = hashMap
    LogUtil.fi("KFFinPayViewManager setOrUpdateParams $params")

    // The params and the callback are handed over together, so the view reports to the callback
    // built in this call.
    finPayView.setOrUpdateParams(params, finPayViewCallback)
    // This repeats the height check so the initial height is reported without waiting for a prepay
    // callback.
    finPayView.post(Runnable {
      if(finPayView.measuredHeight != state){
        state = finPayView.measuredHeight
        eventCallback?.invoke(eventHeightChang, "{\"height\":${state.toDp()}}")
      }
    })
  }

}

/** Pixels to dp (rounded) with the system display density. */
private fun Int.toDp(): Int =
  (this / android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt()
