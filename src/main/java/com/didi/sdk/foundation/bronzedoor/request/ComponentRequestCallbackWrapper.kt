/*
 * Wraps a caller's component-data callback so that each outcome is tracked with elapsed time and
 * logged, and its entry in the shared tag map is removed before the caller is notified.
 * RequestManager owns the map and keys it by componentNames.contentToString(), so the wrapper and
 * the manager must build the key the same way.
 */
package com.didi.sdk.foundation.bronzedoor.request

import com.didi.sdk.foundation.bronzedoor.log.BDLogger
import com.didi.sdk.foundation.bronzedoor.util.TrackUtil

/**
 * 包装组件数据请求的回调：打点、打日志，并在请求结束后移除对应的 requestTag
 * 打点参数：请求类型 2 = 组件数据；结果 0 = 成功，1 = 业务错误，2 = http 错误
 */
internal class ComponentRequestCallbackWrapper(
    private val pageName: String,
    private val componentNames: Array<String>,
    private val bizParams: Map<String, Any?>?,
    private val originCallback: IRequest.RequestCallback,
    private val requestTags: MutableMap<String, Any?>
):IRequest.RequestCallback {

    init {
        BDLogger.i("refreshComponent  componentNames = ${componentNames.contentToString()}, reqBizParams = $bizParams")
    }

    /**
     * Set at construction, so the tracked duration runs from when the wrapper was created.
     */
    private val startTime = System.currentTimeMillis()

    override fun onBizError(errno: Int, errmsg: String?) {
        TrackUtil.trackRequest(pageName,2, 1 ,System.currentTimeMillis() - startTime, componentNames, errno, errmsg)
        BDLogger.e("onBDComponentReqBizError i = $errno, s = $errmsg")
        // The key depends on order: ["a","b"] gives "[a, b]", which is a different key from "[b,
        // a]".
        requestTags.remove(componentNames.contentToString())
        originCallback.onBizError(errno,errmsg)
    }

    override fun onHttpError(exception: Exception) {
        TrackUtil.trackRequest(pageName,2, 2 ,System.currentTimeMillis() - startTime ,componentNames, -1, exception.localizedMessage)
        BDLogger.e("onBDComponentReqHttpError",exception)
        requestTags.remove(componentNames.contentToString())
        originCallback.onHttpError(exception)
    }

    override fun onSuccess(dataJson: String) {
        TrackUtil.trackRequest(pageName,2, 0 ,System.currentTimeMillis() - startTime, componentNames)
        BDLogger.i("onBDComponentReqSucceed  dataStructure = $dataJson")
        requestTags.remove(componentNames.contentToString())
        originCallback.onSuccess(dataJson)
    }

}
