/*
 * Drives a membership row of the price-explain list from a JSON string holding "member_info".
 * configView fills in the button's text and colour and toggles the arrow. onClickProcess claims a
 * reward through KFPreSaleApiRepository.collectReward when the button was tapped, and opens
 * "jump_link" otherwise. A successful claim plays a full-screen animation and then invokes
 * requestDoor, while a failure or error shows the server message in a toast. Exceptions in either
 * method are caught and discarded.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.presenter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.waitrspcard.presenter.FullScreenAnimationHelper
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository
import com.zenvinia.onecar.utils.asColorWithDefault
import com.zenvinia.sdk.openH5
import com.zenvinia.sdk.util.asFloatWithDefault
import com.zenvinia.sdk.util.setVisible
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import org.json.JSONObject

/**
 * 会员的策略方式
 */
class MemberExplainItemStrategy : ExplainItemStrategyInterface {
    override fun configView(rootView: View, data: String) {
        try {
            val textView = rootView.findViewById<TextView>(R.id.on_service_ng_price_explain_view_button)
            val jsonObject = JSONObject(data)
            val extendInfo = jsonObject.optJSONObject("member_info")
            extendInfo?.let {
                //按钮
                val button = extendInfo.optJSONObject("button")
                button?.let {
                    val text = button.optString("text")
                    // Example: a text of "" hides the button and any other value shows it; the
                    // text is assigned even when the button is hidden.
                    textView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
                    textView.text = text
                    val textColor = button.optString("text_color")
                    // A missing or unparsable "text_color" falls back to the colour int -1.
                    textView.setTextColor(textColor.asColorWithDefault(-1))

                    //箭头view
                    val link = extendInfo.optString("jump_link")
                    // The arrow is only updated when a "button" object exists, so without one the
                    // arrow keeps its previous visibility even if "jump_link" is set.
                    rootView.findViewById<View>(R.id.on_service_ng_price_explain_view_arrow)
                        .setVisible(link.isNotEmpty())

                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onClickProcess(
        context: Context,
        data: String,
        isButton: Boolean,
        requestDoor: () -> Unit,
        showDialog: (ComponentData) -> Unit
    ) {
        try {
            val jsonObject = JSONObject(data)
            val extendInfo = jsonObject.optJSONObject("member_info")
            extendInfo?.let {
                if (isButton) {
                    // The params start with fixed scene and position values plus
                    // "cognition_style", which optInt reads as 0 when it is absent.
                    val params: MutableMap<String, Any> = mutableMapOf(
                        "scene_type" to "kfmember",
                        "cognition_style" to extendInfo.optInt("cognition_style"),
                        "from_position" to "trip"
                    )
                    val button = extendInfo.optJSONObject("button")
                    // Without a "button" object the request is still sent, just without the
                    // activity, sub-activity and batch ids.
                    button?.let {
                        params["activity_id"] = button.optString("activity_id")
                        params["sub_activity_id"] = button.optString("sub_activity_id")
                        params["batch_id"] = button.optString("batch_id")
                    }
                    // The city id is sent as a string, not a number.
                    params["city_id"] = BaseRequest.getLocationCityId().toString()

                    KFPreSaleApiRepository.collectReward(context, params, object : ResponseListener<BaseObject>() {
                        override fun onSuccess(response: BaseObject?) {
                            super.onSuccess(response)
                            // The animation settings are read from extendInfo only after the claim
                            // succeeds.
                            val imgUrl = extendInfo.optString("animation_img")
                            val showTime = extendInfo.optString("animation_show_seconds")
                                .toFloatOrNull() ?: 2f
                            FullScreenAnimationHelper.showFullScreenAnimation(context, imgUrl, showTime)
                            (requestDoor)()
                        }

                        override fun onFail(response: BaseObject?) {
                            super.onFail(response)
                            // When the response is null, errmsg is null and is passed to the toast
                            // as is.
                            ToastHelper.showShortInfo(context, response?.errmsg)
                        }

                        override fun onError(response: BaseObject?) {
                            super.onError(response)
                            ToastHelper.showShortInfo(context, response?.errmsg)
                        }
                    })
                } else {
                    //跳转
                    val link =
                        extendInfo.optString("jump_link")
                    // Android's optString turns a JSON null into the text "null", so that value is
                    // skipped along with an empty link.
                    if (link.isNotEmpty() && link != "null") {
                        context.openH5(link)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
}
