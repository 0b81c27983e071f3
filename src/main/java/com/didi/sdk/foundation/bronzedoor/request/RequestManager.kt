/*
 * Sits between callers and a supplied IRequest. It wraps callbacks for tracking and keeps one
 * stored layout tag and one data tag for each component-name list. A new request with the same key
 * cancels the older one first. The data-tag map is shared with each
 * ComponentRequestCallbackWrapper, which removes its own entry when its request ends.
 */
package com.didi.sdk.foundation.bronzedoor.request

import java.util.concurrent.ConcurrentHashMap

/**
 * 对用户实现的 [IRequest] 所做的包装类，对请求去重
 */
internal class RequestManager(private val realRequest: IRequest) : IRequest {

    private val dataRequestTags = ConcurrentHashMap<String,Any?>()
    private var layoutRequestTag: Any? = null

    override fun requestLayout(
        pageName: String,
        bizParams: Map<String, Any?>?,
        callback: IRequest.RequestCallback
    ): Any? {
        // Any earlier layout tag is cancelled before the new request is issued and its tag is
        // stored.
        layoutRequestTag?.run { cancel(this) }
        val wrapper = PageRequestCallbackWrapper(pageName, bizParams, callback)
        layoutRequestTag = realRequest.requestLayout(pageName, bizParams, wrapper)

        return layoutRequestTag
    }

    override fun requestData(
        pageName: String,
        componentNames: Array<String>,
        bizParams: Map<String, Any?>?,
        callback: IRequest.RequestCallback
    ): Any? {
        // The array's string form is the dedup key, so the same names in another order count as a
        // separate request.
        val requestTagKey = componentNames.contentToString()
        //1,取消旧请求
        if(dataRequestTags[requestTagKey] != null){
            cancel(dataRequestTags[requestTagKey])
            dataRequestTags.remove(requestTagKey)
        }
        //2,手动删除上一个请求的引用
        val wrapper = ComponentRequestCallbackWrapper(pageName, componentNames, bizParams, callback, dataRequestTags)
        //3,重新构建（覆盖）key-value；ConcurrentHashMap 不能存 null
        realRequest.requestData(
            pageName,
            componentNames,
            bizParams,
            wrapper
        )?.let { dataRequestTags[requestTagKey] = it }

        return dataRequestTags[requestTagKey]
    }

    override fun cancel(requestTag: Any?) {
        realRequest.cancel(requestTag)
    }

    fun cancelAll(){
        cancelRequestLayout()
        cancelRequestData()
    }

    fun cancelRequestLayout(){
        layoutRequestTag?.run { cancel(this) }
    }

    fun cancelRequestData(){
        for ((key, value) in dataRequestTags) {
            value?.run { cancel(this) }
        }
    }
}
