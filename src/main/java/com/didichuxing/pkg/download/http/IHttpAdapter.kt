package com.didichuxing.pkg.download.http

import java.io.File

/**
 * Network access of the package downloader; the host may supply its own through
 * PkgDownloadProvider.getHttpAdapter.
 */
interface IHttpAdapter {

    fun download(url: String, file: File, onHttpListener: OnHttpListener?)

    fun sendRequest(request: Request, onHttpListener: OnHttpListener?)

    interface OnHttpListener {
        /** Before the request is queued. */
        fun onHttpStart() {}

        fun onHttpFinish(response: Response)

        fun onResponse(response: Response)

        /** Bytes read so far. */
        fun onHttpResponseProgress(progress: Int) {}
    }
}
