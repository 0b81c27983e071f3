/*
 * Turns a click on an operation position into a converted link. start() reports the click and
 * passes through a series of gates. It then resolves the short URL through ApiRepository in a
 * coroutine tied to the caller's lifecycle and hands the outcome to onEnd as a ConvertResult.
 * Every early exit and the end of that coroutine run cancelConvert(), which dismisses the loading
 * dialog, resets Operation.hasRequest, clears the job and unregisters the lifecycle observer. An
 * ON_STOP of the owner runs the same cleanup.
 */
package com.didi.webx.core.operation

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.didi.sdk.apm.SystemUtils
import com.didi.webx.core.AbsConvert
import com.didi.webx.core.getApplicationContext
import com.didi.webx.core.checkApollo
import com.didi.webx.core.result
import com.didi.webx.entity.ConvertResult
import com.didi.webx.net.ApiRepository
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.isNeedOperationRequestNet
import com.didi.webx.util.trackApiOperation
import com.didi.webx.util.trackNetRequestFail
import com.didi.webx.util.trackNetRequestSuccess
import com.didi.webx.util.trackOperationApolloCheck
import com.didi.webx.util.trackOperationClick
import com.didi.webx.util.trackOperationLinkCheck
import com.didi.webx.util.trackSetDchn
import com.didi.webx.view.ErrorActivity
import com.didi.webx.view.LoadingDialog
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ExecuteClick private constructor(private val request: OperationClickRequest) : AbsConvert(), LifecycleObserver {

    /**
     * Set in start() to the coroutine launched on the owner's lifecycleScope, and set back to null
     * by cancelConvert().
     */
    override var job: Job? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Kept so cancelConvert() can remove this observer from the same lifecycle it was added to in
     * start().
     */
    private var lifecycleOwner: LifecycleOwner? = null

    private fun dismissLoading() {
        LogUtils.fi("--> Operation dismissLoading.")
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Runs the caller's onStart first, whether or not a dialog follows. The default dialog needs
     * both showDefaultLoading and a non-null activity; otherwise loadingDialog stays null and
     * dismissLoading() has nothing to close.
     */
    private fun handleStart(activity: Activity?, showDefaultLoading: Boolean, onStart: (() -> Unit)?) {
        if (onStart == null) {
            LogUtils.fi("--> Operation onStart is null.")
        } else {
            LogUtils.fi("--> Operation handle onStart.")
            onStart.invoke()
        }
        if (!showDefaultLoading) {
            LogUtils.fi("--> Operation don`t need show default loading.")
            return
        }
        if (activity == null) {
            LogUtils.fi("--> Operation activity is null, don`t create default loading.")
        } else {
            LogUtils.fi("--> Operation create default loading, and show.")
            loadingDialog = LoadingDialog(activity).also {
                SystemUtils.showDialog(it)
            }
        }
    }

    /**
     * Opens ErrorActivity with the application context rather than an activity, so it can show
     * even when no activity was passed. Nothing happens if getApplicationContext() returns null.
     */
    private fun showErrorView(showDefaultErrorView: Boolean, errMsg: String?) {
        if (!showDefaultErrorView) {
            LogUtils.fi("--> Operation don`t need show default error page.")
            return
        }
        getApplicationContext()?.let {
            ErrorActivity.start(it, errMsg)
        }
    }

    /**
     * Shared cleanup for every exit path. Removing the observer here means a later ON_STOP no
     * longer calls back into this instance.
     */
    override fun cancelConvert() {
        super.cancelConvert()
        dismissLoading()
        LogUtils.fi("--> Operation job cancel .")
        Operation.hasRequest.set(false)
        job = null
        lifecycleOwner?.lifecycle?.removeObserver(this)
    }

    companion object {
        fun build(request: OperationClickRequest): ExecuteClick {
            return ExecuteClick(request)
        }
    }

    override val protocols: List<String>?
        get() = ArgsStore.operationProtocols

    /**
     * Fires when the observed owner stops and runs the same cleanup as the other exits, so a
     * stopped screen is left without the loading dialog and with hasRequest reset.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        LogUtils.fe("--> webx convert Lifecycle.Event.ON_STOP")
        cancelConvert()
    }

    /**
     * Codes passed to onEnd are as follows. It gets -3 when checkApollo() is true or
     * isNeedOperationRequestNet() is false, and -2 when identifyLink rejects the URL. It gets 0 on
     * success, the server's errNo when that is non-zero or the body is missing (then null), and -1
     * when the request itself fails. A null convertModel, lifecycleOwner or shortUrl ends through
     * cancelConvert() without calling onEnd.
     */
    fun start(onEnd: ((ConvertResult) -> Unit)?) {
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            if (onEnd != null) {
                onEnd.result {
                    code = -3
                    errorMsg = "apollo已关闭webx所有功能"
                }
            }
            cancelConvert()
            return
        }
        val xposModel = request.xposModel
        // A click is only reported when the position can be identified
        if (xposModel?.xpos?.resName.isNullOrEmpty() && xposModel?.xpos?.componentId == 0 && xposModel?.xpos?.elementName.isNullOrEmpty()) {
            LogUtils.fe("--> resName,componentId,elementName必须有一个")
        } else {
            // Reaching this branch does not guarantee a model. With xposModel null, the safe call
            // compares null to 0, so the condition above is false. The null check here then skips
            // the report.
            val xpos = xposModel?.xpos
            if (xposModel != null && xpos != null) {
                xpos.prodKey = if (xpos.prodKey.isNullOrEmpty()) {
                    ArgsStore.curProdKey
                } else {
                    xpos.prodKey
                }
                LogUtils.fi("--> trackClick report.")
                trackOperationClick(xposModel)
                // Stores the reported position on the temporary model, only if one exists.
                ArgsStore.temporaryModel?.xposModel = xposModel
            } else {
                LogUtils.fi("--> trackClick xposModel == null|| xpos==null, not report.")
            }
        }
        val convertModel = request.convertModel
        if (convertModel == null) {
            LogUtils.fi("--> clickConvert#convertModel == null.")
            cancelConvert()
            return
        }
        val onStart = request.onStart
        LogUtils.fi("--> Operation cur thread: ${Looper.myLooper()?.thread?.name}")
        LogUtils.fi("--> Operation operationConvertLink convertModel=$convertModel")

        // Link validation comes before the network gate, so a rejected link ends with -2 even when
        // network requests are switched off.
        if (!identifyLink(convertModel.shortUrl)) {
            trackOperationLinkCheck(convertModel.shortUrl, false)
            LogUtils.fi("--> Operation identifyLink failure.")
            if (onEnd != null) {
                onEnd.result {
                    code = -2
                    errorMsg = "不是九章体系的链接!"
                }
            }
            cancelConvert()
            return
        }
        trackOperationLinkCheck(convertModel.shortUrl, true)
        LogUtils.fi("--> Operation identifyLink success.")
        if (!isNeedOperationRequestNet()) {
            trackOperationApolloCheck(convertModel.shortUrl)
            LogUtils.fi("--> Operation apollo not allow net request.")
            if (onEnd != null) {
                onEnd.result {
                    code = -3
                    errorMsg = "apollo网络请求开关关闭！"
                }
            }
            cancelConvert()
            return
        }
        LogUtils.fi("--> Operation apollo allow net request.")

        convertModel.shortUrl?.let { shortUrl ->
            val activity = convertModel.activity
            val lifecycleOwner = convertModel.lifecycleOwner
            val showDefaultLoading = convertModel.isShowDefaultLoading
            val showDefaultErrorView = convertModel.isShowDefaultErrorView
            LogUtils.fi("--> Operation operationShortToLong start.")
            // Without a lifecycle owner there is no scope to launch in and no ON_STOP to follow,
            // so the conversion stops here.
            if (lifecycleOwner == null) {
                LogUtils.fe("--> 请在ConvertModel中传入lifecycleOwner！！！")
                cancelConvert()
                return
            }
            this.lifecycleOwner = lifecycleOwner
            lifecycleOwner.lifecycle.addObserver(this)
            // Runs on the main dispatcher because handleStart shows a dialog and calls onStart,
            // and onEnd is later invoked from this same coroutine.
            job = lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                handleStart(activity, showDefaultLoading, onStart)
                val startTime = System.currentTimeMillis()
                val result = ApiRepository.getOperationShortToLongLink(shortUrl)
                val duringTime = System.currentTimeMillis() - startTime
                LogUtils.fi("--> operationShortToLong duringTime=$duringTime ms, result = $result")
                // Stays empty if Gson throws while serializing the request parameters, so that
                // failure only affects the tracked text.
                var formatReqParams = ""
                try {
                    formatReqParams = Gson().toJson(ApiRepository.operationConvertReqParams)
                } catch (e: Exception) {
                }

                when {
                    result.isSuccess -> {
                        val respData = result.getOrNull()
                        // A successful call still takes the failure path unless the body exists
                        // and errNo is 0.
                        if (respData != null && respData.errNo == 0) {
                            LogUtils.fi("--> success data = ${respData.data}")
                            val formatRespXml = Gson().toJson(respData.data)
                            trackNetRequestSuccess(duringTime, formatReqParams, formatRespXml)
                            trackApiOperation(0, ApiRepository.operationConvertReqParams, formatRespXml)
                            val convertInfo = respData.data
                            val newLink = convertInfo?.conf?.native
                            val h5 = convertInfo?.conf?.url
                            // The native link wins when it is non-empty. For example, native null
                            // with url set makes the url the tracked jumpUrl, while onEnd still
                            // receives both fields as they came.
                            val jumpUrl = if (newLink.isNullOrEmpty()) h5 else newLink
                            trackSetDchn(ArgsStore.curDchn, jumpUrl)
                            if (onEnd != null) {
                                onEnd.result {
                                    code = 0
                                    nativeUrl = newLink
                                    h5Url = h5
                                    errorMsg = "换链成功"
                                }
                            }
                        } else {
                            LogUtils.fe("--> failure errNo= ${respData?.errNo}, errMsg=${respData?.errMsg}")
                            trackNetRequestFail(duringTime, respData?.errNo, respData?.errMsg, formatReqParams)
                            trackApiOperation(respData?.errNo, ApiRepository.operationConvertReqParams, respData?.errMsg)
                            showErrorView(showDefaultErrorView, "errNo=${respData?.errNo}, errMsg=${respData?.errMsg}")
                            if (onEnd != null) {
                                onEnd.result {
                                    code = respData?.errNo
                                    errorMsg = respData?.errMsg
                                }
                            }
                        }
                    }

                    result.isFailure -> {
                        LogUtils.fe("--> failure result = $result")
                        // Transport failures are tracked with errNo -1 and the Result's text in
                        // place of a server message.
                        trackNetRequestFail(duringTime, -1, result.toString(), formatReqParams)
                        trackApiOperation(-1, ApiRepository.operationConvertReqParams, result.toString())
                        showErrorView(showDefaultErrorView, "errMsg=$result")
                        if (onEnd != null) {
                            onEnd.result {
                                code = -1
                                errorMsg = result.toString()
                            }
                        }
                    }
                }
                // Cleanup after every server outcome. cancelConvert() dismisses the dialog again,
                // which is harmless because loadingDialog is already null.
                dismissLoading()
                cancelConvert()
            }
        } ?: run {
            LogUtils.fi("--> ShortLink  is empty.")
            cancelConvert()
        }
    }
}
