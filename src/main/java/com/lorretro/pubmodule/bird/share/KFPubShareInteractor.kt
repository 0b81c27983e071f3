/*
 * Opens a trip-sharing panel: each call debounces repeated taps, shows a loading dialog, fetches
 * share-panel info for the current order from the repository, then renders the response as a
 * dynamic card inside a bottom dialog. The order id, business id and traffic id come from the
 * listener's safety config, while source and page id come from the call's QUContext parameters.
 * The progressDialog and shareDialog fields hold the dialogs currently shown, and each call
 * dismisses leftovers before creating new ones. JS functions registered on the rendered card let
 * the card close its own dialog. Request, config and render failures all show the same
 * network-error toast.
 */
package com.lorretro.pubmodule.bird.share

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.hummer.context.HummerContext
import com.didi.sdk.util.MD5
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.google.gson.Gson
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.libdynamic.hummer.render.HummerRenderCallback
import com.lorretro.libdynamic.hummer.render.HummerRenderHelper
import com.lorretro.libdynamic.view.KfDynamicBottomDialog
import com.lorretro.pubmodule.R
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId
import com.lorretro.pubmodule.bird.safety.util.SafeOrderStatus
import com.lorretro.pubmodule.bird.safety.util.toInitPageId
import com.lorretro.pubmodule.common.net.repository.KFPubSafeApiRepository
import com.lorretro.pubmodule.utils.getContext
import com.lorretro.pubmodule.utils.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KFPubShareInteractor(
    listener: KFPubShareListener? = null,
    presenter: KFSFCSharePresentable? = null,
    dependency: KFPubShareDependency? = null
) :
    QUInteractor<KFSFCSharePresentable, KFSFCShareRoutable, KFPubShareListener, KFPubShareDependency>(listener, presenter, dependency),
    KFSFCShareInteractable, QUListener, KFSFCSharePresentableListener {

    companion object {
        const val PUB_BIRD_SCHEME_OPEN_SHARE = "kfhxztravel://sfc/bird/share_journey/open_share"
        /**
         * Bundle key for a string that is sent as the request's source and copied into the card
         * data.
         */
        const val PUB_KEY_BUNDLE_SHARE_SOURCE = "bundle_key_share_source"
        const val PUB_KEY_BUNDLE_SHARE_SAFE_STATUS = "bundle_key_share_safe_status"
        /**
         * Bundle key for an int page id; it defaults to KFPubPageId.None and is used to derive the
         * order status.
         */
        const val PUB_KEY_BUNDLE_PAGE_ID = "bundle_key_page_id"
        const val SOURCE_DASHBOARD = "dashboard"
        const val SOURCE_SHIELD = "shield"
        const val SOURCE_DRIVER_CARD = "driver_card"
        const val SOURCE_PUSH = "push"
        // 防止waiting的时候连续点击
        private var lastClickTime=0L
    }

    /**
     * Assigned only after the card renders and a fragment manager is found; the start of each call
     * and the JS bridge dismiss it.
     */
    var shareDialog: DialogFragment? = null
    /**
     * Non-null only while a loading dialog is held; dismissProgressDialog clears it.
     */
    var progressDialog: ProgressDialogFragment? = null

    /**
     * 分享底层的唤起入口
     * 直接通过ApolloUtil获取网络配置的h5地址
     * 然后通过hummer进行分发
     * 分发会根据配置面板获取数据然后生成分享payload面板
     */
    override fun birdCallWithUrl(url: String, quContext: QUContext?) {
        LogUtil.fi("birdCallWithUrl $url")
        val source = quContext?.parameters?.getString(PUB_KEY_BUNDLE_SHARE_SOURCE, "") ?: ""
        val pageId = quContext?.parameters?.getInt(PUB_KEY_BUNDLE_PAGE_ID, KFPubPageId.None.value) ?: KFPubPageId.None.value
        val context = getContext()
        // The status is derived from the page id together with the listener's safety config, and
        // it is sent as orderStatus.
        val safeOrderStatus =
            SafeOrderStatus.getOrderStatusByPage(toInitPageId(pageId), listener?.getSageConfig())
                .value()
        // 防止shareDialog出现残留不能销毁
        shareDialog?.dismissAllowingStateLoss()

        //防抖动
        val currentTime = System.currentTimeMillis()
        val timeD=(currentTime - lastClickTime)
        LogUtil.fi("click to share time:"+currentTime+"->lastClickTime:"+lastClickTime+"->timeD:"+timeD)
        // A call within 1500 ms of the last accepted one returns early. For example, with the last
        // call at 10000, a call at 11200 gives 1200 and is dropped, while 11600 gives 1600 and
        // becomes the new lastClickTime. A dropped call has still dismissed the old share dialog.
        // A negative difference, from the clock moving back, falls outside the range and is
        // accepted.
        if(timeD in 0..1500){
            LogUtil.fi("click to share intercept")
            return
        }else{
            lastClickTime= currentTime
            LogUtil.fi("click to share success")
        }

        // 1. 优先显示 loading 弹窗
        val loadingText = ConstantKit.asString(R.string.kf_pub_loading_text)
        // Dismiss any earlier loading dialog before replacing the reference, so the old one is not
        // left on screen.
        dismissProgressDialog()
        progressDialog = ProgressDialogFragment().apply {
            setMessage(loadingText, false)
        }
        (getContext() as? FragmentActivity)?.supportFragmentManager?.let {
            progressDialog?.show(it, "ShareProgressDialog")
        }
        launch {
            val orderId = listener?.getSageConfig()?.oid ?: ""
            // Falls back to 430 when the config or its businessId is missing.
            val productId = listener?.getSageConfig()?.businessId ?: 430
            val result = KFPubSafeApiRepository.getTripSharePanelInfoV3 {
                val timestamp = System.currentTimeMillis().toString()
                // The signature is the lowercase MD5 of the timestamp string followed by a fixed
                // suffix, sent with that same timestamp.
                val sign = MD5.toMD5("${timestamp}<SIGN_SALT>").lowercase()

                hashMapOf<String, Any?>(
                    "timestamp" to timestamp,
                    "sign" to sign,
                    "orderId" to orderId,
                    "productId" to productId,
                    "cityId" to ReverseLocationStore.getsInstance()
                        .cityId,
                    "orderStatus" to safeOrderStatus,
                    "source" to source,
                    "kf_traffic_id" to listener?.getSageConfig()?.trafficId
                )
            }
            result.onSuccess { response ->
                dismissProgressDialog()
                // Round-tripping through a Gson tree turns the response into a mutable map so
                // extra keys can be added. Gson decodes numbers as Double, which is why errno is
                // later cast to Double.
                val mapData = withContext(Dispatchers.IO) {
                    val gson = Gson()
                    val regKpidData = gson.fromJson(
                        gson.toJsonTree(response),
                        Map::class.java
                    ) as MutableMap<String, Any?>
                    regKpidData["orderInfo"] = mapOf(
                        "oid" to orderId,
                        "productId" to (listener?.getSageConfig()?.businessId ?: "")
                    )
                    regKpidData["source"] = source
                    regKpidData
                }
                // Uses the context captured before the coroutine started.
                createHummerDialog(context, mapData)
            }.onFailure {
                dismissProgressDialog()
                com.didi.sdk.util.ToastHelper.showShortInfo(context,ConstantKit.asString(R.string.kf_pub_net_err_toast))

            }
        }
    }


    /**
     * 通过 hummer 渲染分享面板弹窗
     */
    @Suppress("UNCHECKED_CAST")
    private fun createHummerDialog(context: Context, data: Map<String, Any?>?) {
        try {
            // The card URL comes from the experiment config and defaults to an empty string.
            val path = ApolloUtil.getApolloExperimentStringValue(
                "kf_hummer_safe_share", "http_url",
                ""
            )
            // An errno of 0 in JSON arrives as 0.0, and toInt gives 0, which passes. If errno is
            // missing or not numeric, the cast throws and the catch below shows the same toast.
            if (TextUtils.isEmpty(path) || (data?.get("errno") as Double).toInt() != 0) {
                ToastHelper.showShortInfo(
                    context,
                    ConstantKit.asString(R.string.kf_pub_net_err_toast)
                )
                return
            }
            // The lifecycle is null when the context is not a FragmentActivity.
            HummerRenderHelper.createHummerCard(context,
                (context as? FragmentActivity)?.lifecycle,
                path,
                data as Map<String, Any>?,
                object : HummerRenderCallback {
                    override fun onSucceed(hmContext: HummerContext?) {
                        hmContext?.container?.let {
                            KfDynamicBottomDialog().apply {
                                setContentView(it)
                            }.let { dialog ->
                                (context as? FragmentActivity)?.supportFragmentManager?.let {
                                    // Bridge functions are registered only after the dialog is
                                    // actually shown.
                                    shareDialog = dialog
                                    dialog.show(it, "HummerShareDialog")
                                    registerFunction(hmContext)
                                }
                            }
                        }
                    }

                    override fun onFailed(e: Exception?) {
                        ToastHelper.showShortInfo(
                            context,
                            ConstantKit.asString(R.string.kf_pub_net_err_toast)
                        )
                    }
                })
        } catch (e: Exception) {
            ToastHelper.showShortInfo(
                context,
                ConstantKit.asString(R.string.kf_pub_net_err_toast)
            )
        }
    }

    /**
     * Registers the functions the card script calls; each returns null to the script.
     */
    private fun registerFunction(context: HummerContext) {
        context.registerJSFunction(
            "KFSafeDialogBridge.onDialogClose",
            {
                shareDialog?.dismissAllowingStateLoss()
                // Drop the reference so the next call does not dismiss a closed dialog.
                shareDialog = null
                null
            }
        )
        context.registerJSFunction(
            "KFSafeDialogBridge.onHighChange",
            {
                // Dismisses the dialog but keeps the field set until onDialogClose or the next
                // call.
                shareDialog?.dismissAllowingStateLoss()
                null
            }
        )
    }
    /**
     * Does nothing when no loading dialog is held; otherwise it dismisses the dialog and clears
     * the field.
     */
    private fun dismissProgressDialog() {
        progressDialog?.let {
            it.dismissAllowingStateLoss()
            progressDialog = null
        }
    }
}
