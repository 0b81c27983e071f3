package com.didi.onehybrid.jsbridge

/**
 * Carries calls between the JS side and native modules in both directions.
 */
interface IBridgeInvoker {
    /**
     * 执行JS代码
     * @param jsCommond
     */
    fun executeCallJS(jsCommond: String)

    /**
     * 处理callback
     * @param callbackId
     * @param arguments
     */
    fun callBackToJS(callbackId: String, arguments: String)

    /**
     * 调用JS方法
     *
     * @param module
     * @param method
     * @param params
     */
    fun invokeJSMethod(module: String, method: String, vararg params: Any)
    fun invokeNativeMethod(url: String, form: String): Any?

    /**
     * 处理来自JS的响应
     * @param url
     */
    fun handleResponseFromJS(url: String)
}
