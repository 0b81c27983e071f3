/*
 * Drives the student-discount item of the price explanation: configView styles a claim button and
 * an arrow from the "student_info" JSON, and onClickProcess either claims a student coupon over
 * RPC or opens an H5 page. Both methods parse the same raw JSON string on every call, so nothing
 * is kept between calls. A button tap posts a body of environment values plus the server-given
 * call_back_param to call_back_url. On success it shows a toast and calls requestDoor so the owner
 * re-fetches data. Parse failures are swallowed, with a retry toast only for button taps.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.presenter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.didi.sdk.util.SystemUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.interfaces.IKFSpecialRpcService
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.asColorWithDefault
import com.zenvinia.sdk.openH5
import com.zenvinia.sdk.util.setVisible
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.didi.sdk.util.ToastHelper
import com.kf.universal.pay.onecar.util.NumberKit
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class StudentExplainItemStrategy : ExplainItemStrategyInterface {

    /**
     * Returns without changes when student_info or button_info is absent, so the button keeps the
     * visibility it already had. Any exception, such as malformed JSON or a missing view, is
     * silently dropped.
     */
    override fun configView(rootView: View, data: String) {
        try {
            val buttonView = rootView.findViewById<TextView>(R.id.on_service_ng_price_explain_view_button)
            val studentInfo = JSONObject(data).optJSONObject("student_info") ?: return
            val buttonInfo = studentInfo.optJSONObject("button_info") ?: return

            val btnText = buttonInfo.optString("btn_text")
            // optString yields "" for a missing key, so an absent or empty btn_text hides the
            // button.
            buttonView.visibility = if (btnText.isEmpty()) View.GONE else View.VISIBLE
            buttonView.text = btnText
            val btnTextColor = buttonInfo.optString("btn_text_color")
            val btnColor = buttonInfo.optString("btn_color")

            // Colors go through asColorWithDefault, with #ff38bd as the default for the background
            // and white as the default for the text.
            val cardBgColor = btnColor.asColorWithDefault(Color.parseColor("#ff38bd"))
            val drawable = GradientDrawable()
            drawable.setColor(cardBgColor)
            drawable.cornerRadius = NumberKit.dpToPxFloat(9)
            buttonView.background = drawable
            buttonView.setTextColor(btnTextColor.asColorWithDefault(Color.WHITE))

            //清除根布局的点击事件
            rootView.setOnClickListener(null)
            //有H5跳转链接则显示箭头
            val h5 = studentInfo.optString("jump_link")
            val arrow = rootView.findViewById<View>(R.id.on_service_ng_price_explain_view_arrow)
            // JSONObject.optString never returns null, so only emptiness decides: the arrow shows
            // just when jump_link is non-empty.
            arrow.setVisible(h5 != null && h5.isNotEmpty())

        }catch (e:Exception) {

        }
    }

    /**
     * isButton chooses between claiming the coupon and opening jump_link. Both paths return
     * quietly when student_info is missing.
     */
    override fun onClickProcess(
        context: Context,
        data: String,
        isButton: Boolean,
        requestDoor: () -> Unit,
        showDialog: (ComponentData) -> Unit
    ) {
        try {
            val studentInfo = JSONObject(data).optJSONObject("student_info") ?: return
            if (isButton) {
                //领取学生券
                studentInfo.optJSONObject("button_info") ?: return
                val callBackUrl = studentInfo.optString("call_back_url")
                val callBackParam = studentInfo.optString("call_back_param")
                // call_back_param is a JSON object string whose entries are merged after the
                // built-in fields. A key such as token or city_id in it therefore replaces the
                // local value, while env is written last and cannot be replaced.
                val param: Map<String, Any>? = GsonUtil.fromJson(callBackParam, object : TypeToken<Map<String, Any>>() {}.type)
                val envParam = hashMapOf<String, Any?>()
                envParam["timestamp"] = System.currentTimeMillis()
                envParam["token"] = CoreLoginFacade.getToken()
                // lat and lng are added only when a last known location exists; otherwise the body
                // carries no top-level coordinates.
                val loc = DIDILocationManager.getInstance(context).lastKnownLocation
                if (loc != null) {
                    envParam["lat"] = loc.latitude
                    envParam["lng"] = loc.longitude
                }
                // city_id is sent as a string, so a city id of 1 becomes "1".
                envParam["city_id"] = BaseRequest.getLocationCityId().toString()
                if (param != null) {
                    envParam.putAll(param)
                }
                envParam["env"] = buildLocationParams(context)

                // A new service is built on each tap against the call_back_url from the data, so
                // the endpoint comes from the server payload.
                val service = KFApiRequestManager
                    .newRpcService(IKFSpecialRpcService::class.java, callBackUrl)
                service.requestCustomUrlJson(envParam, KFApiRequestManager.getRpcCallback(object :
                    ResponseListener<BaseObject>() {
                    override fun onFinish(baseObject: BaseObject?) {

                    }

                    override fun onError(baseObject: BaseObject?) {
                        super.onError(baseObject)
                        // Errors and failures both toast the server's errorMsg, falling back to
                        // the generic retry text when the response or its message is null.
                        val errStr = baseObject?.errorMsg ?: "出错了再试一次"
                        ToastHelper.showShortInfo(context, errStr)
                    }

                    override fun onFail(baseObject: BaseObject?) {
                        super.onFail(baseObject)
                        val errStr = baseObject?.errorMsg ?: "出错了再试一次"
                        ToastHelper.showShortInfo(context, errStr)
                    }

                    // Only success calls requestDoor, which lets the owner reload the item after a
                    // claim.
                    override fun onSuccess(baseObject: BaseObject?) {
                        super.onSuccess(baseObject)
                        ToastHelper.showShortInfo(context, "领取成功")
                        //重新请求门接口
                        requestDoor.invoke()
                    }
                }, BaseObject()))
            }else {
                //打开h5
                val h5 = studentInfo.optString("jump_link")
                context.openH5(h5)
            }
        }catch (e: Exception) {
            // Exceptions raise a toast only for button taps; a failure on the link path stays
            // silent.
            if (isButton) {
                ToastHelper.showShortInfo(context, "出错了再试一次")
            }
        }
    }

    companion object {
        /**
         * Builds the env JSON string. Without a last known location the map stays empty, so model
         * and newAppId are left out as well as the coordinates.
         */
        private fun buildLocationParams(context: Context): String {
            val loc = DIDILocationManager.getInstance(context).lastKnownLocation
            val env = mutableMapOf<String, Any>()
            if (loc != null) {
                env["lat"] = loc.latitude
                env["lng"] = loc.longitude
                env["model"] = SystemUtil.getModel()
                env["newAppId"] = 130000
            }
            return GsonUtil.toJson(env)
        }
    }
}
