package com.didi.sdk.foundation.bronzedoor.request

/**
 * 定义BD协议所需的网络请求
 */
interface IRequest {

    /**
     * Each of the three outcomes removes the component request tag in
     * ComponentRequestCallbackWrapper, so every request should end in one of them.
     */
    interface RequestCallback {

        /**
         * 请求成功
         *
         * @param dataJson data数据结构协议的 Json 字符串
         */
        fun onSuccess(dataJson: String)

        /**
         * 业务错误
         *
         * @param errno     错误码
         * @param errmsg    错误详情
         */
        fun onBizError(errno: Int, errmsg: String?)

        /**
         * http 错误 （网络失败）
         *
         * @param exception     Exception
         */
        fun onHttpError(exception: Exception)
    }

    /**
     * 页面布局请求
     *
     * @param bizParams 必要的请求参数
     * @param callback 回调请求结果
     * @return 此次网络请求对应的 taskTag ,将用于取消此次请求用
     */
    fun requestLayout(pageName: String, bizParams: Map<String, Any?>?, callback: RequestCallback): Any?

    /**
     * 组件数据请求
     *
     * @param bizParams 必要的请求参数
     * @param callback 回调请求结果
     * @return 此次网络请求对应的 taskTag ,将用于取消此次请求用
     */
    fun requestData(pageName: String, componentNames:Array<String>,bizParams: Map<String, Any?>?, callback: RequestCallback): Any?

    /**
     * 取消某个请求
     *
     * @param requestTag [requestLayout]或[requestData] 返回的 taskTag
     */
    fun cancel(requestTag:Any?)
}
