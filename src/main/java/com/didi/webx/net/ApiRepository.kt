/*
 * Builds and sends the SDK's link-conversion and reporting requests. Each short-link method parses
 * the link into dchn, xsc and pass-through parts, fills a ReqConvert from those parts plus shared
 * state in ArgsStore, and hands the IApi call to NetRequestManager.doRequest, whose outcome is
 * returned as a Result. The short-link methods all use the same request path and differ in
 * urlType, di_invoke, which ArgsStore fields they read or write, and which IApi method they call.
 * Launch and operation conversions keep their last request params in public fields so other code
 * can read them afterwards.
 */
package com.didi.webx.net

import com.didi.webx.core.getApplicationContext
import com.didi.webx.core.transInnerXpos
import com.didi.webx.entity.Args
import com.didi.webx.entity.BaseParams
import com.didi.webx.entity.ReqConvert
import com.didi.webx.entity.RespConvert
import com.didi.webx.net.entity.ResponseResult
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.oid
import com.didi.webx.util.trackDataLink
import com.didi.webx.util.trackGetXpos
import com.didi.webx.util.trackNetRequestParams
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * api请求仓库
 */
object ApiRepository {
    const val ACTION_LAUNCHER = 1
    const val ACTION_OPERATION = 2
    /**
     * Built on first access and then reused, so the application context returned by
     * getApplicationContext must be ready before the first request goes out.
     */
    private val rpc by lazy { RpcServiceFactory(getApplicationContext()) }
    // The host is read on each request from kf.service.api.host, so it can point at this machine.
    private val api: IApi
        get() = rpc.newRpcService(IApi::class.java, System.getProperty("kf.service.api.host", "https://api.service.example"))
    /**
     * Params of the most recent getLaunchShortToLongLink call, assigned before that request is
     * sent, so they stay set even if the request fails; null until the first call.
     */
    var launchConvertReqParams: ReqConvert? = null

    /**
     * Params of the most recent getOperationShortToLongLink call, assigned before the request is
     * sent; null until the first call.
     */
    var operationConvertReqParams: ReqConvert? = null

    /**
     * 冷启动时，请求h5资源
     */
    suspend fun getLaunchH5Res(shortLink: String, dchn: String, isPreLoadH5: Boolean): Result<ResponseResult<RespConvert?>> {
        return NetRequestManager.doRequest(genericTypeToken<ResponseResult<RespConvert>>()) {
            LogUtils.fi("--> request getLaunchH5Res")
            // xsc is taken only when a '/' comes before the first '__'. The substring starts one
            // character after the start of '__', so it keeps the second underscore and everything
            // after it, including any query. For example, 'h/ab__cd?k=1' gives '_cd?k=1'. A result
            // of three characters or fewer, or any exception, yields null.
            val xsc: String? = try {
                if (shortLink.contains("/") && shortLink.contains("__")
                    && shortLink.indexOf("/") < shortLink.indexOf("__")
                ) {
                    shortLink.substring(shortLink.indexOf("__") + 1).run {
                        if (this.length <= 3) null else this
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            // Everything after the first '?' becomes passThrough. For example, 'h/ab?k=1&m=2'
            // gives 'k=1&m=2'. A trailing '?' yields an empty string rather than null.
            val passThrough: String? = try {
                if (shortLink.contains("?")) {
                    shortLink.substring(shortLink.indexOf("?") + 1)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            LogUtils.fi("--> request parse dchn=$dchn, xsc=$xsc, passThrough=$passThrough")
            val params = ReqConvert()
            params.requestPath = "/webx/na/cover/config"
            params.urlType = "launch"
            params.di_invoke = 1
            params.dchn = dchn
            params.xsc = xsc
            params.xenv = ArgsStore.xenv
            params.args = Args().apply {
                this.pass_through = passThrough
            }
            params.xpsid_root = ArgsStore.curPubParams.xpsid_root
            params.token = ArgsStore.commonParams?.getLoginToken()
            params.prod_key = ArgsStore.curProdKey
            params.xpsid = ArgsStore.curPubParams.xpsid
            params.xpsid_from = ArgsStore.curPubParams.xpsid_from
            params.xoid = oid
            // These values are built with string templates, so a null commonParams or a null
            // getter result is sent as the text "null", not as a missing field.
            params.lat = "${ArgsStore.commonParams?.getLatitude()}"
            params.lng = "${ArgsStore.commonParams?.getLongitude()}"
            params.cityid = "${ArgsStore.commonParams?.getCityId()}"
            // This is the only request that passes the caller's prefetch flag. The other
            // conversion requests always send false.
            params.prefetch_html = isPreLoadH5
            api.getJumpConfig(params)
        }
    }

    /**
     * 冷/热启动时，将短链转为长链
     */
    suspend fun getLaunchShortToLongLink(
        shortLink: String,
        dchn: String,
        webxParams: Map<String, String>? = null
    ): Result<ResponseResult<RespConvert?>> {
        return NetRequestManager.doRequest(genericTypeToken<ResponseResult<RespConvert>>()) {
            LogUtils.fi("--> request getLaunchShortToLongLink")
            val xsc: String? = try {
                if (shortLink.contains("/") && shortLink.contains("__")
                    && shortLink.indexOf("/") < shortLink.indexOf("__")
                ) {
                    shortLink.substring(shortLink.indexOf("__") + 1).run {
                        if (this.length <= 3) null else this
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            val passThrough: String? = try {
                if (shortLink.contains("?")) {
                    shortLink.substring(shortLink.indexOf("?") + 1)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            LogUtils.fi("--> request parse dchn=$dchn, xsc=$xsc, passThrough=$passThrough")
            val params = ReqConvert().apply {
                requestPath = "/webx/na/cover/config"
                urlType = "launch"
                di_invoke = 1
                this.dchn = dchn
                this.xsc = xsc
                xenv = ArgsStore.xenv
                args = Args().apply {
                    this.pass_through = passThrough
                }
                // Each of the three xpsid fields prefers a non-empty value from webxParams and
                // otherwise falls back to ArgsStore.curPubParams. For example, {"xpsid": ""} still
                // uses the stored xpsid, while {"xpsid": "a1"} sends "a1".
                xpsid_root = webxParams?.get("xpsid_root")
                    .takeIf { !it.isNullOrEmpty() } ?: ArgsStore.curPubParams.xpsid_root
                token = ArgsStore.commonParams?.getLoginToken()
                prod_key = ArgsStore.curProdKey
                xpsid = webxParams?.get("xpsid")
                    .takeIf { !it.isNullOrEmpty() } ?: ArgsStore.curPubParams.xpsid
                xpsid_from = webxParams?.get("xpsid_from")
                    .takeIf { !it.isNullOrEmpty() } ?: ArgsStore.curPubParams.xpsid_from
                xoid = oid
                prefetch_html = false
            }
            launchConvertReqParams = params
            // The JSON is used only for tracking. Unlike the operation and router methods, this
            // serialization has no try/catch around it.
            var paramsLog = Gson().toJson(params)
            trackNetRequestParams(paramsLog)
            api.getJumpConfig(params)
        }
    }

    /**
     * 运营位时，将短链转为长链
     */
    suspend fun getOperationShortToLongLink(shortLink: String): Result<ResponseResult<RespConvert?>> {
        return NetRequestManager.doRequest(genericTypeToken<ResponseResult<RespConvert>>()) {
            LogUtils.fi("--> request getOperationShortToLongLink")
            // dchn is the text between the first '/' and the first '?', or everything after the
            // '/' when there is no '?'. For example, 'h/abcd?x=1' gives 'abcd'. A result of three
            // characters or fewer becomes empty. If '?' comes before '/', substring throws and the
            // catch also yields an empty string.
            val dchn: String = try {
                if (shortLink.contains("/") && shortLink.contains("?")) {
                    shortLink.substring(shortLink.indexOf("/") + 1, shortLink.indexOf("?"))
                } else if (shortLink.contains("/")) {
                    shortLink.substring(shortLink.indexOf("/") + 1)
                } else {
                    ""
                }.run {
                    if (this.length <= 3) "" else this
                }
            } catch (e: Exception) {
                ""
            }
            val xsc: String? = try {
                if (shortLink.contains("/") && shortLink.contains("__")
                    && shortLink.indexOf("/") < shortLink.indexOf("__")
                ) {
                    shortLink.substring(shortLink.indexOf("__") + 1).run {
                        if (this.length <= 3) null else this
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            val passThrough: String? = try {
                if (shortLink.contains("?")) {
                    shortLink.substring(shortLink.indexOf("?") + 1)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            // The parsed dchn is written to temporaryModel before the request is built. When
            // temporaryModel is null, the write is skipped silently.
            ArgsStore.temporaryModel?.dchn = dchn// 临时存储dchn
            LogUtils.fi("--> request parse dchn=$dchn, xsc=$xsc, passThrough=$passThrough")
            val params = ReqConvert().apply {
                requestPath = "/webx/na/cover/config"
                urlType = "click"
                di_invoke = 0
                this.dchn = dchn
                this.xsc = xsc
                xenv = ArgsStore.xenv
                args = Args().apply {
                    this.pass_through = passThrough
                }

                xpsid_root = ArgsStore.curPubParams.xpsid_root
                token = ArgsStore.commonParams?.getLoginToken()
                // The xpos is read from the temporaryModel set up elsewhere and is converted by
                // transInnerXpos. When temporaryModel or its xposModel is null, a null xpos is
                // what gets passed in.
                xpos_from = transInnerXpos(ArgsStore.temporaryModel?.xposModel?.xpos)
                // This runs while the params are being built, so the xpos tracking event fires
                // before the request, whether or not the request succeeds.
                trackGetXpos(ArgsStore.temporaryModel?.xposModel, shortLink, dchn)
                prod_key = ArgsStore.curProdKey
                xpsid = ArgsStore.curPubParams.xpsid
                xpsid_from = ArgsStore.curPubParams.xpsid_from
                xoid = oid
                prefetch_html = false
            }
            operationConvertReqParams = params
            // If serialization fails, tracking still runs with an empty string instead of aborting
            // the request.
            var paramsLog = try {
                Gson().toJson(params)
            } catch (e: Exception) {
                ""
            }
            trackNetRequestParams(paramsLog)
            api.getOperationShortToLong(params)
        }
    }

    suspend fun getProdKeyMapping(appVersion: String): Result<ResponseResult<*>> {
        // This overload takes no type token, and the block fills the map it receives. The success
        // value is handled below as raw text and parsed by hand.
        val res = NetRequestManager.doRequest {
            it["xenv"] = ArgsStore.xenv
            it["app_version_code"] = appVersion
            // This is a fixed SDK version string sent with every mapping request.
            it["webx_na_version"] = "0.6.1.25.1"
            api.pullProdKeyMapping(it)
        }
        // On success, the body is parsed on the IO dispatcher inside runCatching, so a JSON parse
        // error becomes a failed Result instead of being thrown. A failure from the request itself
        // is passed through unchanged.
        return res.fold(onSuccess = {
            withContext(Dispatchers.IO) {
                runCatching {
                    val res = NetRequestManager.gson.fromJson(it.orEmpty(), ResponseResult::class.java)
                    LogUtils.fi("--> res=$res")
                    res
                }
            }
        }, onFailure = {
            Result.failure(it)
        })
    }

    /**
     * 路由短链解析
     * @param shortLink 短链信息
     */
    suspend fun getRouterShortToLongLink(shortLink: String): Result<ResponseResult<RespConvert?>> {
        return NetRequestManager.doRequest(genericTypeToken<ResponseResult<RespConvert>>()) {
            LogUtils.fi("--> request getOperationShortToLongLink")
            val dchn: String = try {
                if (shortLink.contains("/") && shortLink.contains("?")) {
                    shortLink.substring(shortLink.indexOf("/") + 1, shortLink.indexOf("?"))
                } else if (shortLink.contains("/")) {
                    shortLink.substring(shortLink.indexOf("/") + 1)
                } else {
                    ""
                }.run {
                    if (this.length <= 3) "" else this
                }
            } catch (e: Exception) {
                ""
            }
            val xsc: String? = try {
                if (shortLink.contains("/") && shortLink.contains("__")
                    && shortLink.indexOf("/") < shortLink.indexOf("__")
                ) {
                    shortLink.substring(shortLink.indexOf("__") + 1).run {
                        if (this.length <= 3) null else this
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            val passThrough: String? = try {
                if (shortLink.contains("?")) {
                    shortLink.substring(shortLink.indexOf("?") + 1)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            LogUtils.fi("--> request parse dchn=$dchn, xsc=$xsc, passThrough=$passThrough")
            // Router conversion builds the same kind of request as an operation click but with
            // urlType "router". It neither saves its params to a field nor touches
            // ArgsStore.temporaryModel.
            val params = ReqConvert().apply {
                requestPath = "/webx/na/cover/config"
                urlType = "router"
                di_invoke = 0
                this.dchn = dchn
                this.xsc = xsc
                xenv = ArgsStore.xenv
                args = Args().apply {
                    this.pass_through = passThrough
                }
                xpsid_root = ArgsStore.curPubParams.xpsid_root
                token = ArgsStore.commonParams?.getLoginToken()
                prod_key = ArgsStore.curProdKey
                xpsid = ArgsStore.curPubParams.xpsid
                xpsid_from = ArgsStore.curPubParams.xpsid_from
                xoid = oid
                prefetch_html = false
            }
            var paramsLog = try {
                Gson().toJson(params)
            } catch (e: Exception) {
                ""
            }
            trackNetRequestParams(paramsLog)
            api.getRouterShortToLong(params)
        }
    }

    /**
     * 上报当前公共参数
     */
    suspend fun reportProdInit(): Result<ResponseResult<BaseParams?>> {
        // trackDataLink is called before the request is sent. The current ArgsStore.curPubParams
        // object is passed directly as the request body.
        return NetRequestManager.doRequest(genericTypeToken<ResponseResult<BaseParams>>()) {
            trackDataLink()
            api.reportProdExposure(ArgsStore.curPubParams)
        }
    }
}
