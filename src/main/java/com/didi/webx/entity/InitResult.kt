package com.didi.webx.entity

import androidx.annotation.Keep

/**
 * 初始化结果，code 为 0 表示成功
 */
@Keep
class InitResult {
    var code: Int = 0
    var errorMsg: String? = ""

    override fun toString(): String {
        return "InitResult(code=$code, errorMsg=$errorMsg)"
    }
}
