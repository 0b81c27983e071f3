/*
 * Initializes the SDK once per call: it stores the environment and protocol lists in ArgsStore,
 * then saves the remote close-all toggle now and again whenever its cache loads or its state
 * changes. If checkApollo reports the SDK closed, the callback gets code -3 and init stops.
 * Otherwise a prod key mapping may be loaded, from the toggle's config or from a background
 * request. Success is reported right away, without waiting for that request. A session id is then
 * hashed into ArgsStore.preXpsid, and a process lifecycle observer is added on the main thread.
 */
package com.didi.webx.core

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.ProcessLifecycleOwner
import com.didi.webx.api.ICommonParams
import com.didi.webx.api.IInit
import com.didi.webx.api.Xenv
import com.didi.webx.entity.InitResult
import com.didi.webx.net.ApiRepository
import com.didi.webx.net.NetRequestManager
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.commitBoolean
import com.didi.webx.util.commitString
import com.didi.webx.util.isAllowProdMappingRequest
import com.didi.webx.util.jsonToMap
import com.didi.webx.util.md5
import com.didi.webx.util.trackCreateXpsid
import com.didi.webx.util.trackGetMapping
import com.didi.webx.util.trackInit
import com.didi.webx.util.trackSaveMapping
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.EmptyToggle
import com.didichuxing.security.safecollector.WsgSecInfo
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object InitImpl : IInit {

    /**
     * Set by init and null until then, so getAppContext returns null before the first init call.
     */
    private var applicationContext: Context? = null

    fun getAppContext(): Context? = applicationContext

    override fun init(
        context: Application,
        xenv: Xenv,
        awakeProtocols: List<String>,
        operationProtocols: List<String>,
        callback: (InitResult) -> Unit
    ) {
        LogUtils.fi("--> webx-nasdk init xenv=$xenv, awakeProtocols=$awakeProtocols, operationProtocols=$operationProtocols")
        // Assigned before the toggle listeners are added, because they write through this field;
        // with the safe call, a null context would silently skip those writes.
        applicationContext = context
        // The ROOT locale keeps the lowercased enum name from depending on the device locale.
        ArgsStore.xenv = xenv.name.lowercase(Locale.ROOT)
        // The copies are mutable and separate from the caller's lists, so changes on either side
        // do not reach the other.
        ArgsStore.launchProtocols = awakeProtocols.toMutableList()
        ArgsStore.operationProtocols = operationProtocols.toMutableList()
        LogUtils.init(context)
        val toggle = Apollo.getToggle("webx_nasdk_close_all")
        // Only a real toggle value is saved here; otherwise the stored flag stays as it was until
        // one of the listeners below fires.
        if (toggle !is EmptyToggle) {
            val allow = toggle.allow()
            applicationContext?.commitBoolean("key_webx_close_all", allow)
        }
        //环境加载完毕保存一下开关状态
        Apollo.addCacheLoadedListener {
            //缓存加载完毕
            val allow = Apollo.getToggle("webx_nasdk_close_all").allow()
            LogUtils.fi("--> apollo saveCloseAllApolloState, close_all = $allow")
            applicationContext?.commitBoolean("key_webx_close_all", allow)
        }
        // Each init call adds another pair of these listeners, and both overwrite the same key
        // with the latest toggle value.
        Apollo.addToggleStateChangeListener {
            //开关状态有变化
            val allow = Apollo.getToggle("webx_nasdk_close_all").allow()
            LogUtils.fi("--> apollo saveCloseAllApolloState, close_all = $allow")
            applicationContext?.commitBoolean("key_webx_close_all", allow)
        }

        /**
         * 针对sdk的整体开关
         * true 表示关闭sdk能力
         */
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            // This early return skips the mapping load, trackInit, xpsid creation and the
            // lifecycle observer.
            callback.invoke(InitResult().apply {
                code = -3
                errorMsg = "apollo已关闭webx所有功能"
            })
            return
        }

        if (isAllowProdMappingRequest()) {
            val appVersionCode = getAppVersionName()
            // A null version name skips both mapping sources and leaves the map unchanged.
            if (appVersionCode != null) {
                //apollo 配置
                val toggle = Apollo.getToggle("webx_get_prod_page_conf")
                // When the mapping toggle is on, its config string is used and no network request
                // is made.
                if (toggle != null && toggle.allow()) {
                    val config =
                        toggle.experiment.getStringParam("config", "")
                    LogUtils.fi("--> getProdKeyMapping from apollo: $config")
                    if (!TextUtils.isEmpty(config)) {
                        try {
                            // The string is parsed before it is persisted, so malformed JSON
                            // throws before the commit and nothing is saved; the error is only
                            // logged.
                            ArgsStore.mProdKeyMap = jsonToMap(config)
                            LogUtils.fi("--> getProdKeyMapping from apollo2: ${ArgsStore.mProdKeyMap}")
                            applicationContext?.commitString("key_webx_prodkey_mapping", config)
                            trackSaveMapping(true, config)
                        } catch (e: Throwable) {
                            LogUtils.fe("--> from apollo onFailure = " + e.message)
                        }
                    }
                } else {
                    //进行接口请求
                    GlobalScope.launch(exceptionHandler) {
                        // This runs in GlobalScope with exceptionHandler, so it usually finishes
                        // after init has returned and the callback has already reported success.
                        val result = ApiRepository.getProdKeyMapping(appVersionCode)
                        // The code sent to trackGetMapping is 0 on success, the server's errNo, -2
                        // for null data, -1 for a failed result, or -3 whenever an exception is
                        // present.
                        var errCode: Int
                        if (result.isSuccess) {
                            val data = result.getOrNull()
                            LogUtils.fi("--> getProdKeyMapping from api: $data")
                            if (data != null && !data.equals("null")) {
                                if (data.errNo == 0) {
                                    LogUtils.fi("--> success result = $result")
                                    val d = data.data
                                    errCode = 0
                                    // An errNo of 0 with null data still counts as 0 but leaves
                                    // the mapping untouched.
                                    if (d != null) {
                                        // The data is re-serialized once, so the in-memory map and
                                        // the persisted string come from the same JSON.
                                        val mappingString = NetRequestManager.gson.toJson(d)
                                        ArgsStore.mProdKeyMap = jsonToMap(mappingString)
                                        applicationContext?.commitString("key_webx_prodkey_mapping", mappingString)
                                        trackSaveMapping(true, mappingString)
                                    }
                                } else {
                                    LogUtils.fe("--> failure result = $result")
                                    errCode = data.errNo
                                }
                            } else {
                                LogUtils.fe("webx mapping接口返回数据异常")
                                errCode = -2
                            }
                        } else {
                            errCode = -1
                        }
                        // This is checked after all branches, so -3 replaces any earlier code.
                        if (result.exceptionOrNull() != null) {
                            LogUtils.fe("--> onFailure = $result")
                            errCode = -3
                        }
                        trackGetMapping(errCode, result.toString())
                    }
                }
            }

        } else {
            LogUtils.fi("--> !ApolloUtils.isAllowProdMappingRequest()")
        }

        // Success is reported whether or not a mapping was loaded.
        callback.invoke(InitResult().apply {
            code = 0
            errorMsg = "webx init success."
        })
        trackInit(true)

        //创建xpsid
        val androidId = WsgSecInfo.androidId(getApplicationContext())
        val randomInt = (10000..99999).random()
        val curTime = System.currentTimeMillis()
        // The parts are joined with no separators, e.g. id "abc", random 12345 and time 1000 hash
        // "abc123451000".
        val xpsid = md5("$androidId$randomInt$curTime")
        trackCreateXpsid(xpsid, androidId, curTime, randomInt)
        ArgsStore.preXpsid = xpsid

        // Lifecycle observers must be added on the main thread, hence Dispatchers.Main.
        GlobalScope.launch(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(WebxLifecycleObserver())
        }
    }

    override fun setCommonParams(params: ICommonParams) {
        LogUtils.fi("--> webx 设置公参 params=$params")
        // This replaces any earlier params.
        ArgsStore.commonParams = params
    }

}
