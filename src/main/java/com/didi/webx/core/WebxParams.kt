/*
 * Builds the parameter maps that the web layer attaches to network requests, share links and
 * analytics events. It also exposes the entry channel and the current xpsid values. Every value is
 * read from shared state in ArgsStore: enterParams, preXpsid, curPubParams, curProdKey, xpsidRoot
 * and h5ResMap. When checkApollo() returns true, the omega, net and share getters log an error and
 * return empty maps. When a pre-generated xpsid (preXpsid) is present, it changes both which
 * branch a getter takes and which xpsid value getParamByKey returns.
 */
package com.didi.webx.core

import com.didi.webx.api.IWebxParams
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.getAllowNetParam
import com.didi.webx.util.getAllowShareParam
import com.didi.webx.util.isCloseAnalysisParams

object WebxParams : IWebxParams {
    /**
     * Empties the whole shared h5ResMap, not just one entry, so any entries stored for other URLs
     * are lost too.
     */
    override fun clearH5Res() {
        ArgsStore.h5ResMap.apply {
            if (isNotEmpty()) clear()
        }
    }

    /**
     * 获取用户从哪个渠道进入页面。
     * @note 要用这个函数，必须要开启analysisEnterParams
     */
    override val enterDchn: String
        get() {
        // Reads through enterParams, so this yields "" whenever analysis is closed. An exact
        // "dchn" key wins. Otherwise the first key beginning with "dchn" is used, so {"dchn_a":
        // "x"} gives "x". When several such keys exist, the map's iteration order decides which
        // one wins.
        val enterParams = enterParams
        if (enterParams.isEmpty()) return ""
        return if (enterParams.containsKey("dchn")) {
            enterParams["dchn"] ?: ""
        } else {
            enterParams.keys.find { it.startsWith("dchn") }?.takeIf { it.isNotEmpty() }
                ?.let { enterParams[it] } ?: ""
        }
    }

    override val enterParams: Map<String, String>
        get() {
        // When analysis is closed, callers get an empty map even if ArgsStore still holds entries
        // from an earlier launch. An exception while reading the store also gives an empty map.
        if (isCloseAnalysisParams()) return mutableMapOf()
        return try {
            ArgsStore.enterParams
        } catch (e: Exception) {
            mutableMapOf()
        }
    }

    override fun getH5ResParams(shortUrl: String): Map<String, Any> {
        @Suppress("UNCHECKED_CAST")
        return (ArgsStore.h5ResMap[shortUrl] as Map<String, Any>?).apply {
            clearH5Res()
        } ?: emptyMap<String, Any>()
    }

    /**
     * Unlike getParamByKey, this ignores preXpsid and reads xpsid_root and xpsid straight from
     * curPubParams, with null mapped to "".
     */
    fun getOmegaParams(): Map<String, String> {
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            return mutableMapOf()
        }
        return mutableMapOf<String, String>().also { params ->
            params["xpsid_root"] = ArgsStore.curPubParams.xpsid_root ?: ""
            params["xpsid"] = ArgsStore.curPubParams.xpsid ?: ""
            params["prod_key"] = ArgsStore.curProdKey
        }
    }

    override val webxNetParams: Map<String, String>
        get() {
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            return mutableMapOf()
        }
        return when {
            // Branch order matters: a pre-generated xpsid takes precedence over the unknownPage
            // check. In this branch a null getAllowNetParam() yields an empty map.
            ArgsStore.preXpsid.isNotEmpty() -> {
                LogUtils.fi("--> 当前页面使用预生成的xpsid")
                mutableMapOf<String, String>().also { result ->
                    getAllowNetParam()?.forEach { key ->
                        result[key] = getParamByKey(key)
                    }
                }
            }
            ArgsStore.curProdKey == "unknownPage" -> {
                LogUtils.fi("--> 当前页面是未知产品页面，返回空集合")
                mutableMapOf()
            }
            // Fallback used when no allow-list is configured: only xpsid_root and xpsid from
            // curPubParams are sent, each "" if null.
            getAllowNetParam().isNullOrEmpty() -> {
                mutableMapOf<String, String>().also { params ->
                    params["xpsid_root"] = ArgsStore.curPubParams.xpsid_root ?: ""
                    params["xpsid"] = ArgsStore.curPubParams.xpsid ?: ""
                }
            }
            else -> {
                // Each allowed key is resolved by getParamByKey. For example, ["xpsid", "foo"]
                // gives {"xpsid": preXpsid or curPubParams.xpsid, "foo": ""}.
                mutableMapOf<String, String>().also { result ->
                    getAllowNetParam()?.forEach { key ->
                        result[key] = getParamByKey(key)
                    }
                }
            }
        }
    }

    override val webxShareParams: Map<String, String>
        get() {
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            return mutableMapOf()
        }
        // Same branch order as webxNetParams, but it uses the share allow-list and a different
        // fallback key.
        return when {
            ArgsStore.preXpsid.isNotEmpty() -> {
                LogUtils.fi("--> 当前页面使用预生成的xpsid")
                mutableMapOf<String, String>().also { result ->
                    getAllowShareParam()?.forEach { key ->
                        result[key] = getParamByKey(key)
                    }
                }
            }
            ArgsStore.curProdKey == "unknownPage" -> {
                LogUtils.fi("--> 当前页面是未知产品页面，返回空集合")
                mutableMapOf()
            }
            getAllowShareParam().isNullOrEmpty() -> {
                // With no share allow-list, the current xpsid is sent under the single key
                // xpsid_share.
                mutableMapOf<String, String>().also { params ->
                    params["xpsid_share"] = ArgsStore.curPubParams.xpsid ?: ""
                }
            }
            else -> {
                mutableMapOf<String, String>().also { result ->
                    getAllowShareParam()?.forEach { key ->
                        result[key] = getParamByKey(key)
                    }
                }
            }
        }
    }

    override val xpsid: String
        get() {
        // The precedence is the reverse of getParamByKey: a non-empty curPubParams.xpsid wins
        // here, and preXpsid is used only when it is null or "". When both are empty, the result
        // is "".
        var xpsid = ArgsStore.curPubParams.xpsid
        return if (!xpsid.isNullOrEmpty() && xpsid.isNotEmpty()) {
            xpsid
        } else {
            if (ArgsStore.preXpsid.isNotEmpty()) {
                xpsid = ArgsStore.preXpsid
            }
            xpsid ?: ""
        }
    }

    override val xpsidRoot: String
        get() {
        // Reads ArgsStore.xpsidRoot rather than curPubParams.xpsid_root, falling back to preXpsid
        // when it is empty.
        var xpsidRoot = ArgsStore.xpsidRoot ?: ""
        return if (xpsidRoot.isNotEmpty()) xpsidRoot
        else {
            if (ArgsStore.preXpsid.isNotEmpty()) {
                xpsidRoot = ArgsStore.preXpsid
            }
            xpsidRoot
        }
    }

    private fun getParamByKey(key: String): String {
        // For xpsid and xpsid_root, a non-empty preXpsid takes precedence over curPubParams. Keys
        // not listed map to "", and null fields also become "", so the result is never null.
        val value: String? = when (key) {
            "xpsid" -> {
                var xpsid = ArgsStore.preXpsid
                if (xpsid.isEmpty()) {
                    xpsid = ArgsStore.curPubParams.xpsid ?: ""
                }
                xpsid
            }
            "xpsid_share" -> ArgsStore.curPubParams.xpsid
            "xpsid_from" -> ArgsStore.curPubParams.xpsid_from
            "xpsid_root" -> {
                var xpsidRoot = ArgsStore.preXpsid
                if (xpsidRoot.isEmpty()) {
                    xpsidRoot = ArgsStore.curPubParams.xpsid_root ?: ""
                }
                xpsidRoot
            }
            "dchn" -> ArgsStore.curPubParams.dchn
            "prod_key" -> ArgsStore.curPubParams.prod_key
            "xoid" -> ArgsStore.curPubParams.xoid
            "xenv" -> ArgsStore.curPubParams.xenv
            else -> ""
        }
        return value ?: ""
    }
}
