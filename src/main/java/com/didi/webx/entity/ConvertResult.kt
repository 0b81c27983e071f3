/*
 * Carries a conversion outcome; toString labels nativeUrl and h5Url as nativeLink and h5Link, so
 * log text differs from the property names.
 */
package com.didi.webx.entity

import androidx.annotation.Keep

@Keep
class ConvertResult {

    var code: Int? = 0
    var nativeUrl: String? = ""
    var h5Url: String? = ""
    var errorMsg: String? = ""

    override fun toString(): String {
        return "ConvertResult(code=$code, nativeLink=$nativeUrl, h5Link=$h5Url, errorMsg=$errorMsg)"
    }
}
