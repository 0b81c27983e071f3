/*
 * Wraps a page-layout callback so that each outcome is tracked with elapsed time and logged before
 * it is forwarded to the caller. Unlike the component wrapper, it holds no tag map, because
 * RequestManager keeps the single layout tag itself.
 */
package com.didi.sdk.foundation.bronzedoor.request

import com.didi.sdk.foundation.bronzedoor.log.BDLogger
import com.didi.sdk.foundation.bronzedoor.util.TrackUtil

/**
 * 包装页面布局请求的回调：打点、打日志
 * 打点参数：请求类型 1 = 页面布局；结果 0 = 成功，1 = 业务错误，2 = http 错误
 */
internal class PageRequestCallbackWrapper(
    private val pageName: String,
    private val bizParams: Map<String, Any?>?,
    private val originCallback: IRequest.RequestCallback
) : IRequest.RequestCallback {

    init {
        BDLogger.i("refreshPage  reqBizParams = $bizParams")
    }

    private val startTime = System.currentTimeMillis()

    override fun onBizError(errno: Int, errmsg: String?) {
        TrackUtil.trackRequest(pageName,1, 1 ,System.currentTimeMillis() - startTime, errorNo = errno, errorMessage = errmsg)
        BDLogger.e("onBDPageReqBizError errno = $errno, errmsg = $errmsg")
        originCallback.onBizError(errno,errmsg)
    }

    override fun onHttpError(exception: Exception) {
        // HTTP failures carry no error code, so -1 is tracked in its place along with the
        // exception message.
        TrackUtil.trackRequest(pageName,1, 2 ,System.currentTimeMillis() - startTime , errorNo = -1, errorMessage = exception.localizedMessage)
        BDLogger.e("onBDPageReqHttpError",exception)
        originCallback.onHttpError(exception)
    }

    override fun onSuccess(dataJson: String) {
        // Success tracks only the request type, the result and the duration; the error fields keep
        // their default values.
        TrackUtil.trackRequest(pageName,1, 0 ,System.currentTimeMillis() - startTime)
        BDLogger.i("onBDPageReqSucceed  layoutStructure = $dataJson")
        originCallback.onSuccess(dataJson)
    }
}
