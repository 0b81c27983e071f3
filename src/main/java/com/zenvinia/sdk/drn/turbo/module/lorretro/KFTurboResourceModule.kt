/*
 * Exposes resource popup, operation-slot and tracking actions to React Native through a single
 * string-dispatched method. Popup requests go through a lazily created, cached
 * KFResourceDialogTurboHelper that is bound to the business context captured when the module is
 * built. That helper is destroyed and cleared in invalidate. Webx actions report exposure, open a
 * deeplink or an H5 page, and answer the promise with a result code and a message. Tracking
 * forwards a filtered URL list.
 */
package com.zenvinia.sdk.drn.turbo.module.lorretro

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboResourceSpec
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.drn.universal.KFResourceDialogTurboHelper
import com.zenvinia.sdk.drn.util.getArrayOrNull
import com.zenvinia.sdk.drn.util.getDoubleOrNull
import com.zenvinia.sdk.drn.util.getIntOrNull
import com.zenvinia.sdk.drn.util.getMapOrNull
import com.zenvinia.sdk.drn.util.getStringOrNull
import com.zenvinia.sdk.drn.util.resolveAsync
import com.zenvinia.sdk.drn.util.resolveCallback
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.util.webx.WebxUtils

class KFTurboResourceModule(context: ReactApplicationContext) : NativeTurboResourceSpec(context) {

    companion object {
        private const val RESULT_CODE_SUCCESS = 0
        private const val RESULT_CODE_FAIL = 1
    }

    /**
     * Read once at construction, so later changes of the current business context are not seen by
     * this module.
     */
    val mainContext: Context? = BusinessContextManager.getInstance().curBusinessContext?.context

    /**
     * Shared by the popup and good-review paths, and released by invalidate.
     */
    private var resourceHelper: KFResourceDialogTurboHelper? = null

    /**
     * Unknown or null function names fall through the when without resolving the promise.
     */
    override fun method(functionName: String?, readableMap: ReadableMap?, promise: Promise?) {
        LogUtil.fi("KFTurboResourceModule method() $functionName, $readableMap")
        when (functionName) {
            "checkShowPopup" -> handleCheckShowPopup(readableMap, promise)
            "showMarketGoodReviewDialog" -> {
                // If the context is null, createResourceHelper has already resolved the promise
                // with a failure, and the safe call skips the check.
                val helper = createResourceHelper(promise)
                helper?.checkMarketGoodReviewDialog(
                    readableMap?.getMapOrNull("request_param")?.toHashMap() ?: HashMap()
                )
            }
            "openWebxRes" -> openWebxRes(readableMap, promise)
            "requestTrackX" -> requestTrackX(readableMap, promise)
            "showWebxRes" -> showWebxRes(readableMap, promise)
        }
    }

    override fun invalidate() {
        // Clearing the field after onDestroy makes the next createResourceHelper call build a
        // fresh helper instead of reusing a destroyed one.
        resourceHelper?.onDestroy()
        resourceHelper = null
    }

    /**
     * 资源组件上报曝光
     */
    private fun showWebxRes(readableMap: ReadableMap?, promise: Promise?) {
        // The getString call is wrapped in runCatching, so a missing or wrongly typed key yields
        // null and lands in the empty check below.
        val resName = runCatching {
            readableMap?.getString("resname")
        }.getOrNull()
        if (resName.isNullOrEmpty()) {
            resolveCallback(promise, -1, "resName为空")
            return
        }
        WebxUtils.operatorExpose(resName)
        resolveCallback(promise, RESULT_CODE_SUCCESS, "")
    }

    private fun handleCheckShowPopup(readableMap: ReadableMap?, promise: Promise?) {
        val isFirstStarRate = readableMap?.getIntOrNull("is_first_star_rate")
        val orderId = readableMap?.getStringOrNull("order_id")
        // A first star rate (value 1) runs the good-review check first and passes a callback that
        // continues to the resource dialog with isFirstShow false. Any other value, including a
        // missing key, goes straight to the dialog with isFirstShow true.
        if (isFirstStarRate == 1) {
            val resourceHelper = createResourceHelper(promise)
            resourceHelper?.checkMarketGoodReviewDialog(orderId, "firstCheck", {
                    checkToShowResourceDialog(readableMap, promise, orderId, false)
                })
        } else {
            checkToShowResourceDialog(readableMap, promise, orderId, true)
        }
    }

    private fun checkToShowResourceDialog(
        readableMap: ReadableMap?,
        promise: Promise?,
        orderId: String?,
        isFirstShow: Boolean
    ) {
        val showType = readableMap?.getIntOrNull("show_type")
        // Only show_type 1 proceeds. Any other value or a null map returns without touching the
        // promise here.
        if (showType == 1 && readableMap != null) {
            val resName = readableMap.getStringOrNull("resource_name")
            if (resName.isNullOrEmpty()) {
                resolveAsync(RESULT_CODE_FAIL, "resource_name is null", promise)
                return
            }
            val moduleName = readableMap.getStringOrNull("module_name")
            if (moduleName.isNullOrEmpty()) {
                resolveAsync(RESULT_CODE_FAIL, "module_name is null", promise)
                return
            }
            val params = HashMap<String, String>()
            // Each coordinate is added only when present and is stored as its Double text, for
            // example 39.9 becomes "39.9". Absent keys are left out of params rather than sent
            // empty.
            readableMap.getDoubleOrNull("from_lat")?.let {
                params["from_lat"] = it.toString()
            }
            readableMap.getDoubleOrNull("from_lng")?.let {
                params["from_lng"] = it.toString()
            }
            readableMap.getDoubleOrNull("to_lat")?.let {
                params["to_lat"] = it.toString()
            }
            readableMap.getDoubleOrNull("to_lng")?.let {
                params["to_lng"] = it.toString()
            }
            KotlinUtils.getDp(2)
            val resourceHelper = createResourceHelper(promise)
            resourceHelper?.requestAndShowResourceDialog(resName, moduleName, orderId, isFirstShow, params)
        }
    }

    private fun createResourceHelper(promise: Promise?) : KFResourceDialogTurboHelper? {
        // The helper is built at most once and then reused. On a null context the promise gets
        // RESULT_CODE_FAIL and null is returned, so callers must handle null.
        if (resourceHelper == null) {
            val mainContext = mainContext
            if (mainContext != null) {
                KFResourceDialogTurboHelper(mainContext).also { resourceHelper = it }
            } else {
                resolveAsync(RESULT_CODE_FAIL, "mainContext is null", promise)
                null
            }
        }
        return resourceHelper
    }

    private fun openWebxRes(readableMap: ReadableMap?, promise: Promise?) {
        if (readableMap == null) {
            resolveCallback(promise, -1, "readableMap为空")
            return
        }
        val mainContext = mainContext
        if (mainContext == null) {
            resolveCallback(promise, -1, "context为空")
            return
        }
        // Each field is read inside runCatching, so absent keys become null and are passed on to
        // clickOperator as null.
        val resName = runCatching {
            readableMap.getString("resname")
        }.getOrNull()
        val resLink = runCatching {
            readableMap.getString("link")
        }.getOrNull()
        val resIndex = runCatching {
            readableMap.getInt("index")
        }.getOrNull()
        val resDeeplink = runCatching {
            readableMap.getString("deeplink")
        }.getOrNull()
        // A non-empty deeplink is tried first with ACTION_VIEW. If starting it throws, the same H5
        // fallback as the no-deeplink branch is used. Both outcomes report RESULT_CODE_SUCCESS,
        // and only the message differs.
        if (!resDeeplink.isNullOrEmpty()) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(resDeeplink))
                mainContext.startActivity(intent)
                resolveCallback(promise, RESULT_CODE_SUCCESS, "deeplink跳转成功")
            } catch (e: Exception) {
                WebxUtils.clickOperator(resName, resLink, resIndex, mainContext, null, null)
                resolveCallback(promise, RESULT_CODE_SUCCESS, "deeplink跳转异常打开H5")
            }
        } else {
            WebxUtils.clickOperator(resName, resLink, resIndex, mainContext, null, null)
            resolveCallback(promise, RESULT_CODE_SUCCESS, "打开H5页面")
        }
    }

    private fun requestTrackX(map: ReadableMap?, promise: Promise?) {
        // Null array items become the string "null" through toString and are dropped by the
        // filter, so ["a", null, "b"] becomes ["a", "b"]. A literal "null" string is dropped too.
        // A missing trackList yields an empty list.
        val trackList = map?.getArrayOrNull("trackList")?.toArrayList()?.map { it.toString() }?.filter {
            it != "null"
        }?.toMutableList() ?: arrayListOf()
        TrackEventHelper.trackURL(trackList)
        resolveAsync(RESULT_CODE_SUCCESS, "", promise)
    }
}
