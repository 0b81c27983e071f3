/*
 * Data-link report request made of the inherited fields plus a back value that defaults to 0.
 */
package com.didi.webx.entity

import androidx.annotation.Keep

/**
 *
 * 数据链路上报请求的参数
 *
 */
@Keep
class ReqDataLink(var back: Int = 0) : BaseParams() {
    override fun toString(): String {
        return "ReqDataLink(back=$back, ${super.toString()})"
    }
}
