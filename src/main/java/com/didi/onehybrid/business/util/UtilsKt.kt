/*
 * Splits a URL's query string on "&", URL-decodes each key and value as UTF-8, and returns two
 * strings collecting the non-empty keys and the non-empty values, each starting with and separated
 * by "&". For example "h?a=1&b=%20x" gives keys "&a&b&" and values "&1& x&".
 */
@file:JvmName("UtilsKt")

package com.didi.onehybrid.business.util

import android.text.TextUtils
import java.net.URLDecoder

/**
 * 用于将url拼装到一个字符串中
 */
fun getKeyAndValueStrForSensitive(url: String): Array<String> {
    // Index 0 holds the keys and index 1 the values. An empty url returns two empty strings, while
    // a url without a query returns "&" and "&".
    val result = arrayOf("", "")
    if (TextUtils.isEmpty(url)) return result
    val sbKey = StringBuilder()
    val sbValue = StringBuilder()
    sbKey.append("&")
    sbValue.append("&")
    //先截取参数
    val questionMarkIndex: Int = url.indexOf("?")
    if (questionMarkIndex >= 0 && url.length > questionMarkIndex + 1) {
        val paramStr: String = url.substring(questionMarkIndex + 1)
        val pairArray: List<String> = paramStr.split("&")
        for (s in pairArray) {
            //遍历一组k-v
            val eqIndex: Int = s.indexOf("=")
            // Skips "a" and "a=" entirely. For "=b" the empty key is left out but "b" is still
            // kept.
            if (eqIndex >= 0 && s.length > eqIndex + 1) {
                //k-v都不为空
                try {
                    var key: String = s.substring(0, eqIndex)
                    key = URLDecoder.decode(key, "UTF-8")
                    if (!TextUtils.isEmpty(key)) {
                        sbKey.append(key).append("&")
                    }
                } catch (e: Throwable) {
                    //ignore
                }
                // Decoding sits in its own try block, so a malformed key such as "%zz" does not
                // drop its value.
                try {
                    var value: String = s.substring(eqIndex + 1)
                    value = URLDecoder.decode(value, "UTF-8")
                    if (!TextUtils.isEmpty(value)) {
                        sbValue.append(value).append("&")
                    }
                } catch (e: Throwable) {
                    //ignore
                }
            }
        }
    }
    result[0] = sbKey.toString()
    result[1] = sbValue.toString()
    return result
}
