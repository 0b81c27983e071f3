/*
 * Routes taps on order-card buttons to a toast, an info dialog, a web page, a phone call or the
 * owner's callback. onHandleClick checks the button's displayType and id. It handles the disabled
 * case and button 28 itself, returns link-less buttons through clickCallback, and hands links to
 * an InterceptClickListener. The companion builds that listener from a BusinessContext: it shows
 * dialogs with tracking, and it picks the surcharge page, dialer or web view from the button id
 * and link prefix.
 */
package com.zenvinia.onecar.lorretro.component.drivercardv2

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.drivercard.call
import com.zenvinia.onecar.lorretro.component.drivercard.presenter.openWebActivity
import com.zenvinia.onecar.lorretro.component.drivercardv2.model.KFExpensiveCompensateModel
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.widget.KFreeDialog
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import com.zenvinia.travel.psnger.model.response.CarOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 底卡中的button的特殊处理
 */
class OperationButtonProcessor(
    bizCtx: BusinessContext,
    private val clickCallback: (btnId: Int) -> Unit
) {
    /**
     * Built once at construction; every dialog and link action from this processor goes through
     * this single listener bound to bizCtx.
     */
    private val interceptClickListener = getCommonInterceptClickListener(bizCtx)

    /**
     * Stays null until the first button-28 tap creates a MainScope, which later taps reuse.
     */
    private var coroutineScope: CoroutineScope? = null

    /**
     * 类似于拨打电话等的公用操作，请放到[interceptClickListener]的实现类中
     */
    fun onHandleClick(context: Context?, btnModel: DTSDKOrderDetail.DriverCardButton, level: Int) {
        // Only displayType 1 takes the disabled branch; every other value, including 0, is treated
        // as an actionable button.
        when (btnModel.displayType){
            1 -> {
                // A missing or blank toast text falls back to the default string resource, so the
                // toast or dialog always has some text.
                val toast = if(btnModel.toast?.text.isNullOrBlank()){
                    ConstantKit.asString(R.string.driver_card_disable_text_def)
                } else {
                    btnModel.toast?.text
                }
                // 此按钮只弹toast，不弹窗
                if (btnModel.id == 25) {
                    ToastHelper.showShortInfo(context, toast)
                } else {
                    // A null button name is passed as an empty string; level is forwarded only for
                    // the tracking event.
                    interceptClickListener.onHitDialog(btnModel.name ?: "", toast ?: "", level)
                }
            }
            else -> {
                // Button 28 is fully handled here and returns, so it never reaches the link or
                // callback logic below even if it has a link.
                if(btnModel.id == 28){
                    // 请求补偿申请链接
                    context?.let{
                        // With a null context nothing happens at all, not even the request.
                        if(coroutineScope == null){
                            coroutineScope = MainScope()
                        }
                        var map = HashMap<String,String>()
                        map["oid"] = CarOrderHelper.getOrderId()
                        // MainScope runs on the main dispatcher, so the success and failure
                        // branches can open pages and show toasts directly.
                        coroutineScope?.launch {
                            KFInServiceApiRepository.getAllowApply(map)
                                .onSuccess { response ->
                                    val data = response?.data
                                    var applyUrl : String? = ""
                                    // Any other payload type leaves applyUrl empty and drops to
                                    // the error-message path.
                                    if(data is KFExpensiveCompensateModel) {
                                        applyUrl = data.applyUrl
                                    }
                                    // With an empty or null URL, the server's errmsg is shown if
                                    // present; if errmsg is also null, the tap ends silently.
                                    if(!TextUtils.isEmpty(applyUrl)) {
                                        it.openWebActivity(applyUrl!!)
                                    } else {
                                        response?.let { resp ->
                                            if(null != resp.errmsg)
                                                ConstantKit.showToast(resp.errmsg!!)
                                        }
                                    }
                                }
                                .onFailure {
                                    // Any request failure shows the same generic load-failure
                                    // text, whatever the cause.
                                    ConstantKit.showToast(ConstantKit.asString(R.string.load_fail_def_text))
                                }
                        }
                    }

                    return
                }
                // A button without a link is returned to the owner by id; a button with a link is
                // acted on by the listener instead.
                if (btnModel.link.isNullOrBlank()) {
                    clickCallback(btnModel.id)
                } else {
                    interceptClickListener.onHitLink(
                        btnModel.id, btnModel.link ?: "",
                        btnModel.isThirdParty()
                    )
                }
            }
        }
    }

    interface InterceptClickListener {
        /**
         * 点击按钮后需要要弹窗提示用户时触发
         *
         * @param text 需要弹窗显示的文案内容
         */
        fun onHitDialog(name: String, text: String, level: Int)

        /**
         * 点击按钮需要跳转时触发
         *
         * @param link 跳转链接
         */
        fun onHitLink(btnId: Int, link: String, isThirdParty: Boolean)
    }

    companion object {
        /**
         * 通用的拦截click事件
         *
         * @param bizCtx bc
         * @return [InterceptClickListener]
         */
        @JvmStatic
        fun getCommonInterceptClickListener(bizCtx: BusinessContext): InterceptClickListener {
            return object : InterceptClickListener {
                override fun onHitDialog(name: String, text: String, level: Int) {
                    // The dialog has an info icon, an empty title and one button that only
                    // dismisses it.
                    val dialogView: FreeDialog = KFreeDialog.create(
                        bizCtx.context,
                        KFreeDialog.infoIcon(), "",
                        text,
                        bizCtx.context.getString(R.string.i_know),
                        FreeDialogParam.OnClickListener { dialog, _ -> dialog.dismiss() }
                    )
                    bizCtx.navigation.showDialog(dialogView)
                    // 埋点
                    val params: Map<String, Any?> = mapOf(
                        "function_name" to name,
                        "function_level" to level,
                        "is_new_version" to 1
                    )
                    // Sent after the dialog is shown, with is_new_version always 1.
                    LorreTroOmegaHelper.trackOrderEventWithParams(
                        "kf_trd_ineffective_ck",
                        params
                    )
                }

                override fun onHitLink(btnId: Int, link: String, isThirdParty: Boolean) {
                    // The checks run in order, so button 13 goes to the surcharge page even with a
                    // tel: link. "http" also matches "https", and a link matching no case is
                    // ignored.
                    when {
                        btnId == 13 -> {
                            openSurchargePage(bizCtx.context, link)
                        }
                        link.startsWith("tel:") -> {
                            bizCtx.context.call(link)
                        }
                        link.startsWith("http") -> {
                            bizCtx.context.openWebActivity(link, isThirdParty)
                        }
                    }
                }
            }
        }

        fun openSurchargePage(context: Context, url: String) {
            val order: CarOrder = CarOrderHelper.getCurrentOrder() ?: return
            val surchargeUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("oid", order.oid)
                .appendQueryParameter("bid", order.productId.toString() + "")
                .build().toString()
            context.openWebActivity(surchargeUrl)
        }
    }
}
