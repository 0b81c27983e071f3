/*
 * Gives onResponse an empty default, so subclasses override only the callbacks they need.
 */
package com.didichuxing.pkg.download.http

abstract class HttpListener : IHttpAdapter.OnHttpListener {
    override fun onResponse(response: Response) {}
}
