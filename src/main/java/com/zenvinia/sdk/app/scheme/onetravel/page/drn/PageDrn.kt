/*
 * Handles router requests only by logging the request together with this handler instance; the
 * result is never touched.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page.drn

import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.zenvinia.sdk.util.LogUtil

/**
 * 描述：处理 drn 协议
 */
class PageDrn : IRouterHandler {
    override fun handle(request: Request, result: Result) {
        "PageDrn ${request.d}".also {
            LogUtil.d("$it with: obj =[$this]")
        }
    }
}
