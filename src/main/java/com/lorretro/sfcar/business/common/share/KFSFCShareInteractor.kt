/*
 * Handles a share request routed by URL. It debounces repeated clicks, shows a loading dialog and
 * fetches trip-share panel data from the safety API. It then shows that data in a bottom dialog
 * rendered by Hummer. birdCallWithUrl reads the source and page id, then launches a coroutine that
 * signs and sends the request and turns the response into a map that also carries order info and
 * source. That map goes to createHummerDialog. Both dialogs are kept in fields so later calls and
 * the JS callbacks can dismiss them.
 */
package com.lorretro.sfcar.business.common.share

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
import com.lorretro.libdynamic.hummer.render.HummerRenderCallback
import com.lorretro.libdynamic.hummer.render.HummerRenderHelper
import com.lorretro.libdynamic.view.KfDynamicBottomDialog
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.common.safety.util.SafeOrderStatus
import com.lorretro.sfcar.business.const_.KFSFCPageId
import com.lorretro.sfcar.business.const_.toInitPageId
import com.lorretro.sfcar.common.net.repository.KFSFCSafetyApiRepository
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.getContext
import com.lorretro.sfcar.common.util.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KFSFCShareInteractor(
    listener: KFSFCShareListener? = null,
    presentable: KFSFCSharePresentable? = null,
    dependency: KFSFCShareDependency? = null,
) : QUInteractor<KFSFCSharePresentable, KFSFCShareRoutable, KFSFCShareListener, KFSFCShareDependency>(
    listener,
    presentable,
    dependency
), KFSFCShareInteractable, QUListener, KFSFCSharePresentableListener {

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun willResignActive() {
        super.willResignActive()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    companion object {
        const val SFC_KEY_BUNDLE_PAGE_ID = "bundle_key_page_id"
        const val SFC_KEY_BUNDLE_SHARE_SAFE_STATUS = "bundle_key_share_safe_status"
        const val SFC_KEY_BUNDLE_SHARE_SOURCE = "bundle_key_share_source"

        const val SOURCE_PUSH = "push"
        const val SOURCE_DRIVER_CARD = "driver_card"
        const val SOURCE_DASHBOARD = "dashboard"
        const val SOURCE_SHIELD = "shield"

        /**
         * Lives in the companion object, so the debounce is shared by every instance. It starts at
         * 0, so the first click always passes.
         */
        private var lastClickTime:Long = 0L

        private const val HUMMER_PAGE_SAFE_SHARE = "kf_hummer_safe_share"
        private const val KEY_HUMMER_HTTP_URL = "http_url"

        private const val SAFE_SHARE_DIALOG_CLOSE = "KFSafeDialogBridge.onDialogClose"
        private const val SAFE_SHARE_DIALOG_UP_CHANGE = "KFSafeDialogBridge.onHighChange"
    }

    private var progressDialog: ProgressDialogFragment? = null
    private var hummerDialog: DialogFragment? = null
    override fun birdCallWithUrl(url: String, quContext: QUContext?) {
        KFSFCLogUtil.d("birdCallWithUrl $url")

        // A missing bundle or key gives an empty source and a page id of KFSFCPageId.None.value.
        val source = quContext?.parameters?.getString(SFC_KEY_BUNDLE_SHARE_SOURCE, "") ?: ""
        val pageId =
            quContext?.parameters?.getInt(SFC_KEY_BUNDLE_PAGE_ID, KFSFCPageId.None.value) ?: KFSFCPageId.None.value

        val activityContext = getContext()

        val safeOrderStatus = SafeOrderStatus.getOrderStatusByPage(pageId.toInitPageId()).value()
        // Any Hummer dialog already showing is dismissed, even when this click is then debounced.
        hummerDialog?.dismissAllowingStateLoss()

        val currentTime = System.currentTimeMillis()
        val timeD = currentTime - lastClickTime
        KFSFCLogUtil.d("click to share time:$currentTime->lastClickTime:$lastClickTime->timeD:$timeD")
        // Debounce repeated share clicks within 1.5 seconds
        if (timeD in 0..1500) {
            // For example, with the last accepted click at 10000 ms, a click at 11200 gives 1200
            // and is dropped, while one at 11600 gives 1600 and passes. A negative difference is
            // outside the range, so it passes.
            KFSFCLogUtil.d("click to share intercept")
            return
        }
        // The time is updated only for accepted clicks, so rapid clicks are measured against the
        // last accepted one.
        lastClickTime = currentTime
        KFSFCLogUtil.d("click to share success")
        val tipText = ConstantKit.asString(R.string.kf_sfc_loading_text)
        // The old dialog is dismissed before it is replaced, so only one progress dialog is
        // tracked.
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
        progressDialog = ProgressDialogFragment()
        progressDialog?.setMessage(tipText, false)
        (getContext() as? FragmentActivity)?.run {
            progressDialog?.show(supportFragmentManager, "ShareProgressDialog")
        }
        launch {
            val orderId = KFSFCOrderService.curOrderId()
            // Falls back to 430 when the order detail or its businessId is missing.
            val productId =
                KFSFCOrderService.currentPsgDetailModel(orderId)?.data?.orderInfo?.businessId
                    ?: 430
            val resp = KFSFCSafetyApiRepository.getTripSharePanelInfoV3 {
                // The sign is the lowercase MD5 of this timestamp string followed by a fixed
                // suffix, and the same string is sent as "timestamp".
                val timeStamp = System.currentTimeMillis()
                val timeS = timeStamp.toString()
                return@getTripSharePanelInfoV3 hashMapOf(
                    "timestamp" to timeS,
                    "sign" to MD5.toMD5("${timeS}SIGN_SALT_PLACEHOLDER").lowercase(),
                    "orderId" to orderId,
                    "productId" to productId,
                    "cityId" to ReverseLocationStore.getsInstance().cityId,
                    "orderStatus" to safeOrderStatus,
                    "source" to source
                )
            }
            if (resp.isSuccess) {
                val bean = resp.getOrThrow()
                dismissProgressDialog()
                // The bean goes through a Gson JSON tree into an untyped Map, on the IO
                // dispatcher. Gson reads numbers in such a map as Double.
                val map = withContext(Dispatchers.IO) {
                    val map = Gson().run {
                        @Suppress("UNCHECKED_CAST")
                        fromJson(toJsonTree(bean), Map::class.java) as Map<String, Any?>
                    }.toMutableMap()

                    val orderInfo = mapOf(
                        "oid" to orderId,
                        "productId" to (KFSFCOrderService.currentPsgDetailModel()?.data?.orderInfo?.businessId ?: "")
                    )

                    // These entries overwrite any response keys named "orderInfo" or "source".
                    map["orderInfo"] = orderInfo
                    map["source"] = source
                    return@withContext map
                }
                createHummerDialog(activityContext, map)
            } else {
                // On failure the loading dialog is closed and a network error toast is shown.
                dismissProgressDialog()
                ToastHelper.showShortInfo(
                    activityContext,
                    ConstantKit.asString(R.string.kf_sfc_net_err_toast)
                )
            }
        }
    }

    private fun createHummerDialog(context: Context, params: Map<String, Any?>?) {
        try {
            // The page URL comes from an Apollo experiment, with an empty default.
            val finalHttpUrl = ApolloUtil.getApolloExperimentStringValue(
                HUMMER_PAGE_SAFE_SHARE,
                KEY_HUMMER_HTTP_URL,
                ""
            )

            // The card is built only when the URL is non-empty and errno is 0. Gson yields 0.0,
            // which toInt turns into 0. If errno is missing, the cast throws and the catch below
            // shows the same toast.
            if (TextUtils.isEmpty(finalHttpUrl) || (params?.get("errno") as Double).toInt() != 0) {
                ToastHelper.showShortInfo(context, ConstantKit.asString(R.string.kf_sfc_net_err_toast))
                return
            }
            HummerRenderHelper.createHummerCard(
                context,
                (context as? FragmentActivity)?.lifecycle,
                finalHttpUrl,
                params as Map<String, Any>,
                object : HummerRenderCallback {
                    override fun onSucceed(hmContext: HummerContext?) {
                        // If the container is null, nothing is shown and no toast appears.
                        val view = hmContext?.container ?: return
                        val dialog = KfDynamicBottomDialog()
                        dialog.setContentView(view)
                        val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager ?: return
                        // The dialog is stored before it is shown so the JS callbacks registered
                        // next can dismiss it.
                        hummerDialog = dialog
                        dialog.show(fragmentManager, "HummerShareDialog")

                        registerFunction(hmContext)
                    }

                    override fun onFailed(ex: Exception?) {
                        ToastHelper.showShortInfo(context, ConstantKit.asString(R.string.kf_sfc_net_err_toast))
                    }
                }
            )
        } catch (e:Exception) {
            ToastHelper.showShortInfo(context, ConstantKit.asString(R.string.kf_sfc_net_err_toast))
        }

    }

    private fun registerFunction(hmContext: HummerContext) {
        // Close from JS dismisses the dialog and clears the reference, and returns null to JS.
        hmContext.registerJSFunction(SAFE_SHARE_DIALOG_CLOSE) {
            hummerDialog?.dismissAllowingStateLoss()
            hummerDialog = null
            null
        }

        // A height change also dismisses the dialog but keeps the reference.
        hmContext.registerJSFunction(SAFE_SHARE_DIALOG_UP_CHANGE) {
            hummerDialog?.dismissAllowingStateLoss()
            null
        }
    }


    /**
     * Called on both the success and failure paths before any further UI is shown.
     */
    private fun dismissProgressDialog() {
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
    }
}
