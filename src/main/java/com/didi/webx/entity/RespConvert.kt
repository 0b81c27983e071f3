/*
 * Conversion response that pairs a Conf with an untyped dist; data-class equality compares only
 * those two.
 */
package com.didi.webx.entity

import androidx.annotation.Keep

/**
 *
 * 链接转智化接口请求的返回值对象
 *
 */
@Keep
data class RespConvert(
        var conf: Conf? = null,
        var dist: Any? = null
) : BaseParams() {

    override fun toString(): String {
        return "RespConvert(conf=$conf, dist=$dist, ${super.toString()})"
    }
}
