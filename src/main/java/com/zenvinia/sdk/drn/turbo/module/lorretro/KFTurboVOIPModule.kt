/*
 * Lets JavaScript start phone calls through one method that dispatches on a function name: either
 * a number-protected call built from order data or a direct call to a real number. Both paths
 * check their input first and then share one lazily created KFCallTurboHelper. That helper needs
 * the business context captured when the module is built. Each failure is answered through
 * resolveAsync with code 1 and a message, and invalidate drops the cached helper so the next call
 * builds a new one.
 */
package com.zenvinia.sdk.drn.turbo.module.lorretro

import android.content.Context

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboVOIPSpec
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.drn.universal.KFCallTurboHelper
import com.zenvinia.sdk.drn.universal.model.VOIPTurboModel
import com.zenvinia.sdk.drn.util.getIntOrNull
import com.zenvinia.sdk.drn.util.getMapOrNull
import com.zenvinia.sdk.drn.util.getStringOrNull
import com.zenvinia.sdk.drn.util.resolveAsync
import com.zenvinia.sdk.util.LogUtil

class KFTurboVOIPModule(val context: ReactApplicationContext) :
    NativeTurboVOIPSpec(context) {

    /**
     * Read once at construction; if it is null then, every later call fails in createVOIPHelper,
     * even if a business context appears afterwards.
     */
    val mainContext: Context? =
        BusinessContextManager.getInstance().curBusinessContext?.context
    private var voipModel: VOIPTurboModel? = null

    private var callHelper: KFCallTurboHelper? = null

    private fun createVOIPHelper(promise: Promise?): KFCallTurboHelper? {
        // Returns the cached helper when one exists, so repeated calls reuse it until invalidate
        // clears it.
        callHelper?.let {
            return it
        }
        mainContext?.let {
            val helper = KFCallTurboHelper(it)
            callHelper = helper
            return helper
        }
        resolveAsync(1, "mainContext is null", promise)
        return null
    }

    // 构造NC需要的初始化数据
    private fun createVOIPTurboModel(
        readMap: ReadableMap?,
        promise: Promise?
    ): VOIPTurboModel? {
        val panelConfig = readMap?.getMapOrNull("panel_config")
        if (panelConfig == null) {
            resolveAsync(1, "panelConfig is null", promise)
            return null
        }

        val productKey = panelConfig.getMapOrNull("product_key")
        val cusBindData = productKey?.getStringOrNull("cusBindData")
        // A non-blank cusBindData also proves that product_key was present, which the later reads
        // from productKey rely on.
        if (cusBindData.isNullOrBlank()) {
            resolveAsync(1, "cusBindData is null", promise)
            return null
        }

        val oid = readMap.getStringOrNull("oid")
        if (oid.isNullOrBlank()) {
            resolveAsync(1, "oid is null", promise)
            return null
        }

        val voipTubroModel = VOIPTurboModel()
        voipTubroModel.numberProtectSecret = cusBindData
        voipTubroModel.orderId = oid
        voipTubroModel.driverPhone = productKey.getStringOrNull("driver_phone")
        // Only panel_config, cusBindData and oid are required; a missing order_product_id becomes
        // 0, and a missing driver_phone or degrade_data field stays null.
        voipTubroModel.orderProductId = readMap.getIntOrNull("order_product_id") ?: 0
        val degradeData = productKey.getMapOrNull("degrade_data")
        voipTubroModel.degradeContent = degradeData.getStringOrNull("content")
        voipTubroModel.degradeAckButton = degradeData.getStringOrNull("ack_button")
        return voipTubroModel
    }

    override fun method(functionName: String?, readableMap: ReadableMap?, promise: Promise?) {
        LogUtil.fi("KFTurboVOIPModule $functionName, $readableMap")
        // Unknown function names do nothing and leave the promise unresolved.
        when (functionName) {
            "dialWithNumSecurity" -> {
                // apply runs on the nullable result, so voipModel is overwritten with null when
                // the checks fail.
                val voipTubroModel =
                    createVOIPTurboModel(readableMap, promise).apply {
                        voipModel = this
                    }
                if (voipTubroModel == null) {
                    // 构造初始化Model失败
                    return
                }

                // The model is checked before the helper is made, so bad input is reported without
                // needing the business context.
                val helper = createVOIPHelper(promise)
                if (helper == null) {
                    // 初始化module失败
                    return
                }

                // 初始化NC和发起云呼通话
                helper.initNumSecuritySdk(voipTubroModel)
                helper.tryCallWithNumSecurity(voipTubroModel)
            }
            "dialRealNumber" -> {
                val realPhone = readableMap?.getStringOrNull("real_phone")
                if (realPhone.isNullOrBlank()) {
                    resolveAsync(1, "realPhone is null", promise)
                    return
                }
                val helper = createVOIPHelper(promise)
                if (helper == null) {
                    // 初始化module失败
                    return
                }
                helper.callRealNum(realPhone)
            }
            else -> {}
        }
    }

    override fun invalidate() {
        callHelper = null
    }
}
