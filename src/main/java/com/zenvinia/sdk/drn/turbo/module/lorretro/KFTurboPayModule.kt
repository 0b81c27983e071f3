/*
 * A React Native turbo module that routes JavaScript `method` calls, keyed by an action string, to
 * native payment flows. These flows open a finance pay page, launch a prepay activity, and call
 * the pay, sign and verify SDK adapters. Each branch reads its arguments with runCatching, so a
 * missing or mistyped key becomes null or a default. Bad input goes to resolveCallback with -1 and
 * a message; otherwise the promise is resolved from the adapter callback. The three adapters are
 * created on first use, reused across calls, and released and cleared in invalidate, so a call
 * after invalidate builds new ones.
 */
package com.zenvinia.sdk.drn.turbo.module.lorretro

import android.app.Activity
import android.content.Context
import android.os.Looper

import androidx.fragment.app.FragmentActivity

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboPaySpec
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.util.collection.CollectionUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.drn.util.resolveCallback
import com.zenvinia.sdk.drn.util.toMap
import com.zenvinia.sdk.util.KFSafeOperateUtil
import com.zenvinia.sdk.util.LogUtil
import com.kf.universal.open.callback.PayCallback
import com.kf.universal.open.param.UniversalPayParams
import com.lorretro.pay.adapter.KFFinPayApiAdapter
import com.lorretro.pay.adapter.KFPayApiAdapter
import com.lorretro.pay.adapter.KFPayResultCallback
import com.lorretro.pay.adapter.model.KFPayResultModel
import com.lorretro.pay.adapter.pay.KFPaySdkAdapter
import com.lorretro.pay.adapter.sign.KFSignSdkAdapter
import com.lorretro.pay.adapter.verify.KFVerifySdkAdapter

class KFTurboPayModule(reactContext: ReactApplicationContext?) : NativeTurboPaySpec(reactContext) {

    /**
     * Cached adapters, each null until its first successful call and again after invalidate.
     */
    private var signAdapter: KFSignSdkAdapter? = null
    private var payAdapter: KFPaySdkAdapter? = null
    private var verifyAdapter: KFVerifySdkAdapter? = null

    /**
     * Evaluated once on first access and then kept, so later changes to the current business
     * context are not seen here; openPay and handleSign read the context fresh instead.
     */
    private val mainContext: Context? by lazy {
        BusinessContextManager.getInstance().curBusinessContext?.context
    }

    /**
     * Each adapter that exists gets onRelease before its field is nulled, so a later call builds a
     * new one instead of reusing a released instance.
     */
    override fun invalidate() {
        super.invalidate()
        LogUtil.fi("KFTurboPayModule invalidate()")
        verifyAdapter?.let {
            it.onRelease()
            verifyAdapter = null
        }
        signAdapter?.let {
            it.onRelease()
            signAdapter = null
        }

        payAdapter?.let{
            it.onRelease()
            payAdapter = null
        }
    }

    /**
     * Dispatches on action; for an action not listed below, no branch matches and this method
     * neither resolves nor rejects the promise.
     */
    override fun method(action: String?, readMap: ReadableMap?, promise: Promise?) {
        LogUtil.fi("KFTurboPayModule method() $action $readMap")
        when (action) {
            "openFinPayPage" -> {
                val pageType = kotlin.runCatching { readMap?.getString("page_type") }.getOrNull()
                val token = kotlin.runCatching { readMap?.getString("token") }.getOrNull()
                if (pageType.isNullOrEmpty() || token.isNullOrEmpty()) {
                    resolveCallback(promise, -1, "入参有空值")
                    return
                }
                if (mainContext != null) {
                    // The `!!` rests on the null check just above, and mainContext cannot change
                    // after its first read.
                    KFFinPayApiAdapter.openFinPayPage(mainContext!!, pageType, token, object :
                        KFPayResultCallback {
                        override fun onCallback(result: KFPayResultModel) {
                            promise?.resolve(result.toReadableMap())
                        }
                    })
                } else {
                    resolveCallback(promise, -1, "context为空")
                }
            }
            "openPay" -> {
                val outTradeId = kotlin.runCatching { readMap?.getString("out_trade_id") }.getOrNull()
                val businessLine = kotlin.runCatching { readMap?.getString("business_line") }.getOrNull()
                // A missing or non-integer scene_type gives -1 and fails the `< 0` check, while 0
                // is accepted; for example, a scene_type of 3 passes through unchanged as
                // sceneInfo.
                val sceneInfo = kotlin.runCatching { readMap?.getInt("scene_type") ?:-1 }.getOrDefault(-1)

                if (outTradeId.isNullOrEmpty() || businessLine.isNullOrEmpty() || sceneInfo < 0) {
                    resolveCallback(promise, -1, "入参校验失败")
                    return
                }
                val lastActivity = BusinessContextManager.getInstance().curBusinessContext?.context
                // The prepay launch needs a FragmentActivity, so any other context type, or no
                // business context at all, takes the error branch.
                val activity =  lastActivity as? FragmentActivity
                if (activity != null) {
                    // When already on the main looper thread the launch runs synchronously;
                    // otherwise it is posted through UiThreadHandler and the promise is settled
                    // later from that posted task.
                    if (Looper.getMainLooper().thread == Thread.currentThread()) {
                        startPrepayActivity(activity, sceneInfo, outTradeId, businessLine, readMap, promise)
                    } else {
                        UiThreadHandler.post{
                            startPrepayActivity(activity, sceneInfo, outTradeId, businessLine, readMap, promise)
                        }
                    }
                } else {
                    LogUtil.fe("KFTurboPayModule openPay cast FA fail")
                    resolveCallback(promise, -1, "转换为FragmentActivity失败")
                }
            }

            "callPaySdk" -> {
                handlePay(readMap, promise)
            }

            "callSignSdk" -> {
                handleSign(readMap, promise)
            }

            "callVerifySdk" -> {
                handleVerify(readMap, promise)
            }
        }

    }

    /**
     * 支付签约
     */
    private fun handleSign(readMap: ReadableMap?, promise: Promise?) {
        // Both channel and sign_url are required; the channel arrives as a string and is parsed to
        // an int.
        val channelStr = kotlin.runCatching { readMap?.getString("channel") }.getOrNull()
        val signUrl = kotlin.runCatching { readMap?.getString("sign_url") }.getOrNull()
        if (channelStr.isNullOrEmpty() || signUrl.isNullOrEmpty()) {
            resolveCallback(promise, -1, "入参有空值")
            return
        }
        val channelId = KFSafeOperateUtil.parseIntSafely(channelStr)
        // Values of zero or below are rejected, so for example "0" or "-3" both end here with -1.
        if (channelId<=0) {
            resolveCallback(promise, -1, "channelId数值无效")
            return
        }
        // The adapter captures the context and login token at creation, and later sign calls reuse
        // that instance.
        if (signAdapter == null) {
            val context = BusinessContextManager.getInstance().curBusinessContext?.context
            if (context != null) {
                signAdapter = KFSignSdkAdapter(context, CoreLoginFacade.getToken())
            } else {
                resolveCallback(promise, -1, "context为空")
            }
        }
        signAdapter?.onSign(channelId, signUrl, object : KFPayResultCallback {
            override fun onCallback(result: KFPayResultModel) {
                promise?.resolve(result.toReadableMap())
            }
        })
    }

    /**
     * 发起支付
     */
    private fun handlePay(readMap: ReadableMap?, promise: Promise?) {
        val channelStr = kotlin.runCatching { readMap?.getString("channel") }.getOrNull()
        // The data map is required and must be non-empty after toMap, while extraInfo is optional
        // and passed on even when null.
        val data = kotlin.runCatching { readMap?.getMap("data") }.getOrNull()
        val dataMap = data.toMap()
        val extraInfo = kotlin.runCatching { readMap?.getString("extraInfo") }.getOrNull()
        if (channelStr.isNullOrEmpty() || CollectionUtil.isEmpty(dataMap)) {
            resolveCallback(promise, -1, "入参有空值")
            return
        }
        val channelId = KFSafeOperateUtil.parseIntSafely(channelStr)
        if (channelId<=0) {
            resolveCallback(promise, -1, "channelId数值无效")
            return
        }
        // Unlike sign, pay builds its adapter from the cached mainContext rather than a fresh
        // lookup.
        if (payAdapter == null) {
            if (mainContext != null) {
                payAdapter = KFPaySdkAdapter(mainContext!!, CoreLoginFacade.getToken())
            } else {
                resolveCallback(promise, -1, "context为空")
                return
            }
        }

        payAdapter?.onPay(channelId, dataMap, extraInfo, object : KFPayResultCallback {
            override fun onCallback(result: KFPayResultModel) {
                promise?.resolve(result.toReadableMap())
            }
        })
    }

    /**
     * 支付验证
     */
    private fun handleVerify(readMap: ReadableMap?, promise: Promise?) {
        val channelStr = kotlin.runCatching { readMap?.getString("channel") }.getOrNull()
        // Only channel is required; bind_url may be null and is handed to onVerify as is.
        val bindUrl = kotlin.runCatching { readMap?.getString("bind_url") }.getOrNull()
        if (channelStr.isNullOrEmpty()) {
            resolveCallback(promise, -1, "入参有空值")
            return
        }
        val channelId = KFSafeOperateUtil.parseIntSafely(channelStr)
        if (channelId<=0) {
            resolveCallback(promise, -1, "channelId数值无效")
            return
        }
        if (verifyAdapter == null) {
            if (mainContext != null) {
                verifyAdapter = KFVerifySdkAdapter(mainContext!!)
            } else {
                resolveCallback(promise, -1, "context为空")
                return
            }

        }

        verifyAdapter?.onVerify(
            channelId,
            bindUrl,
            object : KFPayResultCallback {
                override fun onCallback(result: KFPayResultModel) {
                    promise?.resolve(result.toReadableMap())
                }
            })
    }

    /**
     * 发起预支付
     */
    private fun startPrepayActivity(
        lastActivity: Activity,
        sceneInfo: Int,
        outTradeId: String?,
        businessLine: String?,
        readMap: ReadableMap?,
        promise: Promise?
    ) {
        // The pay parameters combine the login token, the validated trade id and business line,
        // and optional source and extra_data from the same map.
        val payParams = UniversalPayParams()
        payParams.outToken = CoreLoginFacade.getToken()
        payParams.outTradeId = outTradeId
        payParams.trafficId = businessLine
        // A missing or non-integer source falls back to 0.
        payParams.source = kotlin.runCatching { readMap?.getInt("source") ?: 0 }.getOrDefault(0)
        payParams.extraData = kotlin.runCatching { readMap?.getString("extra_data") }.getOrNull()

        KFPayApiAdapter.startPrepayActivity(
            lastActivity,
            sceneInfo,
            payParams,
            object : PayCallback {
                override fun onSuccess() {
                    // Success is reported as code 0, while cancel and failure both report 2, so
                    // the caller cannot tell them apart by code.
                    resolveCallback(promise, 0, "")
                }

                override fun onCancel() {
                    resolveCallback(promise, 2, "")
                }

                override fun onFailure() {
                    resolveCallback(promise, 2, "")
                }
            })
    }

    /**
     * Converts an adapter result into the map the JavaScript side receives: result_code and
     * message are always written, and the data key is added only when the result data is non-null
     * and non-empty.
     */
    fun KFPayResultModel.toReadableMap() : ReadableMap {
        LogUtil.fi("KFTurboPayModule KFPayResultModel:$this")
        val writeMap = Arguments.createMap()
        writeMap.putInt("result_code", code)
        writeMap.putString("message", message)
        val resultData = data
        if (!resultData.isNullOrEmpty()) {
            writeMap.putMap("data", Arguments.makeNativeMap(resultData))
        }
        return writeMap
    }
}
