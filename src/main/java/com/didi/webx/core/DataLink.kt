/*
 * Records page exposures: pageExposure launches pageShow in a coroutine, which maps the scheme to
 * a prod_key and then, by that key, appends a ReqDataLink entry to ArgsStore.ninePubParams, sets
 * or removes global tracking attributes and, for a newly entered product, builds the xpsid chain
 * and reports it through requestProdInit. All state lives in ArgsStore (entry history, current
 * params, xpsidRoot, preXpsid, curDchn, temporary model) and in WebxRouter.isH5LastPage, so the
 * branch taken depends on what earlier exposures left there. Most paths end by clearing ArgsStore
 * temporary data.
 */
package com.didi.webx.core

import com.didi.webx.api.IDataLink
import com.didi.webx.core.router.WebxRouter
import com.didi.webx.entity.ReqDataLink
import com.didi.webx.net.ApiRepository
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.isAllowPageShow
import com.didi.webx.util.isAllowProdInitRequest
import com.didi.webx.util.isCloseABA
import com.didi.webx.util.LogUtils
import com.didi.webx.util.md5
import com.didi.webx.util.oid
import com.didi.webx.util.removeGlobalAttr
import com.didi.webx.util.setGlobalAttr
import com.didi.webx.util.trackCreateXpsid
import com.didi.webx.util.trackEnterH5
import com.didi.webx.util.trackEnterUnknown
import com.didi.webx.util.trackIsAba
import com.didi.webx.util.trackPageShow
import com.didi.webx.util.trackProdKeyExposure
import com.didi.webx.util.trackSetXpsidFrom
import com.didi.webx.util.trackSetXpsidRoot
import com.didi.webx.util.trackUrlMapProdKey
import com.didi.webx.util.getQueryValue
import com.didichuxing.security.safecollector.WsgSecInfo

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DataLink : IDataLink {

    /**
     * Appends a placeholder entry with prod_key "unknownPage" carrying the current root, xenv and
     * oid but no xpsid; it takes part in later back detection like any other history entry.
     */
    private fun addUnknownPageParams() {
        val ninePubParams = ArgsStore.ninePubParams
        val reqDataLink = ReqDataLink().apply {
            prod_key = "unknownPage"
            xpsid_root = ArgsStore.xpsidRoot
            xenv = ArgsStore.xenv
            xoid = oid
        }
        ninePubParams.add(reqDataLink)
    }

    /**
     * 页面曝光
     */
    private suspend fun pageShow(scheme: String) {
        // When the gate is off, nothing is tracked or stored, not even the scheme.
        if (!isAllowPageShow()) {
            LogUtils.fi("--> !ApolloUtils.isAllowPageShow().")
            return
        }
        // The literal "null" covers a null that was turned into text; global attributes are
        // removed for every key getOmegaParams returns, and temporary data is left as it is on
        // this path.
        if (scheme.isEmpty() || scheme == "null") {
            LogUtils.fi("--> scheme is empty.")
            removeGlobalAttr(WebxParams.getOmegaParams().keys.toList())
            addUnknownPageParams()
            return
        }
        // 全量埋点记录。
        trackPageShow(scheme)
        // 仅保留scheme参数。
        ArgsStore.schemeList.add(scheme)
        // 获取prod_key直出表。
        val prodKeyMapping = getProdKeyMapping()
        // Without a mapping table the scheme is only kept in schemeList and no entry is appended.
        if (prodKeyMapping.isNullOrEmpty()) {
            LogUtils.fi("--> prod_key mapping is null")
            ArgsStore.clearTemporaryData()
        } else {
            // 扫描URL获取prod_key
            val prodKey = getProdKey(prodKeyMapping, scheme)
            // prod_key映射埋点记录。
            trackUrlMapProdKey(scheme, prodKey)
            // Branch order matters: webviewPage is tested before the equality check, so a repeated
            // webviewPage is still appended each time, while any other repeated key falls into the
            // equality branch.
            when {
                prodKey.isNullOrEmpty() -> {
                    LogUtils.fi("--> prod_key is empty.")
                    ArgsStore.clearTemporaryData()
                    removeGlobalAttr(WebxParams.getOmegaParams().keys.toList())
                    addUnknownPageParams()
                    trackEnterUnknown(scheme)
                    WebxRouter.isH5LastPage = false
                }
                // webviewPage业务精细化，单独处理。
                prodKey == "webviewPage" -> {
                    LogUtils.fi("--> prod_key is webviewPage, don`t report.")
                    val ninePubParams = ArgsStore.ninePubParams
                    val reqDataLink = ReqDataLink().apply {
                        this.prod_key = prodKey
                        xpsid_root = ArgsStore.xpsidRoot
                        xenv = ArgsStore.xenv
                        xoid = oid
                    }
                    ninePubParams.add(reqDataLink)
                    setGlobalAttr(WebxParams.getOmegaParams())
                    trackEnterH5(scheme)
                    ArgsStore.clearTemporaryData()
                }
                // 如果跟上一个的prod_key相同，不更新状态，且不请求。
                prodKey == ArgsStore.curProdKey -> {
                    LogUtils.fi("--> prod_key is equals. inner product.")
                    ArgsStore.clearTemporaryData()
                    WebxRouter.isH5LastPage = false
                }
                // 内页不需要更新状态
                prodKey == "publicPage" -> {
                    ArgsStore.clearTemporaryData()
                }
                else -> {
                    LogUtils.fi("--> prod_key = $prodKey.")
                    // 正常逻辑
                    WebxRouter.isH5LastPage = false
                    // dchn外跳值不同步场景，可以从当前h5页传参中解析。
                    ArgsStore.curDchn = scheme.getQueryValue("dchn")
                    val reqDataLink = ReqDataLink()
                    // 判断是否是aba返回
                    val isProdKeyBack = if (ArgsStore.getCurXposModel() != null) {
                        // 收到了xpos_from，绝对准确
                        LogUtils.fi("--> 有xpos，不是返回。")
                        reqDataLink.back = 0
                        false
                    } else if (isCloseABA()) {
                        // 收到了closeABA指令，从原有历史栈里查找
                        LogUtils.fi("--> 关闭ABA功能。")
                        // Any earlier entry with the same prod_key anywhere in the history counts
                        // as a return.
                        val list = ArgsStore.ninePubParams.filter { it.prod_key == prodKey }
                        if (list.isEmpty()) {
                            LogUtils.fi("--> 历史栈里没有")
                            trackIsAba(false, 0, true)
                            reqDataLink.back = 0
                            false
                        } else {
                            val index = ArgsStore.ninePubParams.lastIndexOf(list[0])
                            LogUtils.fi("--> 历史栈里有，index=$index")
                            trackIsAba(true, index, true)
                            reqDataLink.back = 1
                            true
                        }
                    } else {
                        val params = ArgsStore.ninePubParams
                        var isBack = false
                        var index = 0
                        var backProdKey: String? = null
                        // Checked before the new entry is added; history [A, B] with prodKey A
                        // gives index 0, backProdKey A, back = 1 (A to B to A); with one entry or
                        // none, index stays 0 and isBack is false.
                        if (params.size > 1) {
                            index = params.size - 2
                            backProdKey = params[index].prod_key
                            isBack = prodKey == backProdKey
                        }
                        LogUtils.fi("--> isProdKeyBack#back = $isBack")
                        trackIsAba(isBack, index, false)
                        reqDataLink.back = if (isBack) 1 else 0
                        isBack
                    }
                    reqDataLink.prod_key = prodKey
                    // xpsid_from prefers the value passed in the temporary model, else the xpsid
                    // of the previous current params.
                    reqDataLink.xpsid_from =
                        if (!ArgsStore.temporaryModel?.xpsid_from.isNullOrEmpty()) {
                            // 如果topic中有透传的参数，已最新的为准。
                            ArgsStore.temporaryModel?.xpsid_from
                        } else {
                            ArgsStore.curPubParams.xpsid
                        }
                    // With no preset xpsid, a new one is the md5 of the Android ID, a five-digit
                    // random number (10000 to 99999) and the current millisecond timestamp.
                    val curXpsid = if (ArgsStore.preXpsid.isEmpty()) {
                        val ei = WsgSecInfo.androidId(getApplicationContext())
                        val random = (10000..99999).random()
                        val timestamp = System.currentTimeMillis()
                        val xpsid = md5("${ei}${random}${timestamp}")
                        trackCreateXpsid(xpsid, ei, timestamp, random)
                        xpsid
                    } else {
                        // apply returns its receiver, so the old preXpsid is used while the field
                        // is emptied, making a preset xpsid good for one page only.
                        ArgsStore.preXpsid.apply { ArgsStore.preXpsid = "" }
                    }
                    reqDataLink.xpsid = curXpsid
                    // Root priority: stored root, then the root passed in the current params, then
                    // the new xpsid itself, which starts a fresh chain.
                    val root = when {
                        // 有root，显示用。
                        !ArgsStore.xpsidRoot.isNullOrEmpty() -> ArgsStore.xpsidRoot
                        // 有curPubParams.xpsid_root，透传用。
                        !ArgsStore.curPubParams.xpsid_root.isNullOrEmpty() -> ArgsStore.curPubParams.xpsid_root
                        // 以上都没有要自己创建一个了。
                        else -> {
                            trackSetXpsidRoot(curXpsid)
                            curXpsid
                        }
                    }
                    reqDataLink.xpsid_root = root
                    // Saving the root makes later pages take the first branch above and share it.
                    ArgsStore.xpsidRoot = reqDataLink.xpsid_root
                    reqDataLink.xenv = ArgsStore.xenv
                    // Falls back to the global oid when the current params carry no xoid.
                    reqDataLink.xoid = if (ArgsStore.curPubParams.xoid.isNullOrEmpty()) {
                        oid
                    } else {
                        ArgsStore.curPubParams.xoid
                    }
                    reqDataLink.dchn = ArgsStore.curDchn
                    reqDataLink.xpos_from =
                        transInnerXpos(ArgsStore.getCurXposModel()?.xpos)
                    // The entry is appended only after every field is set, so the next back check
                    // sees it complete.
                    ArgsStore.ninePubParams.add(reqDataLink)
                    LogUtils.fi("--> reqDataLink=$reqDataLink")
                    LogUtils.fi("--> lastParams=${ArgsStore.curPubParams}")
                    setGlobalAttr(WebxParams.getOmegaParams())
                    // When the request is not allowed, temporary data and curDchn stay as set
                    // here.
                    if (isAllowProdInitRequest()) {
                        requestProdInit()
                    } else {
                        LogUtils.fi("--> !ApolloUtils.isAllowProdInitRequest().")
                    }
                }
            }
        }
    }

    /**
     * prodInit上报
     */
    private suspend fun requestProdInit() {
        // Success maps errNo and errMsg into the report; a failed call is reported as errcode -1
        // with the exception message.
        val result = ApiRepository.reportProdInit()
        var errcode = 0
        var errmsg = ""
        result.onSuccess {
            errcode = it.errNo
            errmsg = it.errMsg.toString()
            if (it.errNo == 0) {
                LogUtils.fi("--> success result = $it")
            } else {
                LogUtils.fe("--> failure result = $it")
            }
        }
        result.onFailure {
            LogUtils.fe("--> onFailure = ${it.message}")
            errcode = -1
            errmsg = it.message.toString()
        }
        // 请求结果埋点记录
        trackProdKeyExposure(ArgsStore.curPubParams, result.toString(), errcode, errmsg)
        ArgsStore.clearTemporaryData()
        ArgsStore.curDchn = ""
    }

    /**
     * Returns at once; the work runs later in a coroutine.
     */
    override fun pageExposure(scheme: String) {
        LogUtils.fi("--> scheme = $scheme")
        // When checkApollo() is true, no coroutine is launched and nothing is recorded.
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            return
        }
        // GlobalScope ties the work to no caller scope; uncaught errors go to exceptionHandler.
        GlobalScope.launch(exceptionHandler) {
            pageShow(scheme)
        }
    }

    override fun setXpsidFromH5(xpsid: String) {
        // Only stores the value and tracks it; no exposure state changes here.
        ArgsStore.xpsidFromH5 = xpsid
        trackSetXpsidFrom(xpsid)
    }


}
