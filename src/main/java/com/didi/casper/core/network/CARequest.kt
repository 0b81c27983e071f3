package com.didi.casper.core.network

/**
 * 请求参数
 * @property url String
 * @property method CARequestMethod
 * @property header MutableMap<String, Any?>
 * @property query MutableMap<String, Any?>
 * @property body Map<String, Any?>?
 * @property requestTimeoutMs Int
 */
class CARequest {
    var url: String = ""
    var method: CARequestMethod = CARequestMethod.GET
    var header: MutableMap<String, Any?> = mutableMapOf()
    var query: MutableMap<String, Any?> = mutableMapOf()
    /**
     * Null means no request body is written, even for POST.
     */
    var body: Map<String, Any?>? = null
    /**
     * 10000 ms, used for both connect and read timeouts.
     */
    var requestTimeoutMs: Int = 10 * 1000
}
