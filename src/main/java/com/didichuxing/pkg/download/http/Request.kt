package com.didichuxing.pkg.download.http

/**
 * A request handed to [IHttpAdapter.sendRequest]. paramMap entries go out as headers; body is
 * serialized by the adapter.
 */
class Request(var url: String) {
    var method: String = "GET"
    var paramMap: Map<String, String>? = null
    var body: Any? = null
}
