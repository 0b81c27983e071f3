/*
 * Free helpers for argument checks and URL handling. The check functions are inline, so the
 * message lambda runs only when a check fails. checkNotEmpty logs the message and throws
 * IllegalStateException, while checkParam only logs it. The URL helpers test a string's scheme or
 * prefix, decode it, or split it into a base URL and a query map. On bad input they return the
 * input itself or an empty result.
 */
package com.didi.drn.util

import android.net.Uri
import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

inline fun checkNotEmpty(value: List<*>, lazyMessage: () -> Any) {
    if (value.isEmpty()) {
        val message = lazyMessage().toString()
        Logger.log(message)
        throw IllegalStateException(message)
    }
}

inline fun checkNotEmpty(value: String, lazyMessage: () -> Any) {
    if (value.isEmpty()) {
        val message = lazyMessage().toString()
        Logger.log(message)
        throw IllegalStateException(message)
    }
}

inline fun checkParam(value: Boolean, lazyMessage: () -> Any) {
    if (!value) {
        Logger.log(lazyMessage().toString())
    }
}

/**
 * 是否是assets协议路径
 */
fun isAssetsPath(path: String): Boolean {
    return path.startsWith("assets://")
}

/**
 * 是否是drn协议路径
 */
fun isDrnSchemePath(url : String): Boolean {
    if (TextUtils.isEmpty(url)) {
        return false;
    }

    return try {
        val uri = Uri.parse(url)
        "drn" == uri.scheme
    } catch (e: Exception) {
        false
    }
}

fun isHttpPath(url : String): Boolean {
    if (TextUtils.isEmpty(url)) {
        return false;
    }
    return try {
        val uri = Uri.parse(url)
        "http" == uri.scheme || "https" == uri.scheme
    } catch (e: Exception) {
        false
    }
}

fun urlDecode(url: String): String {
    if (TextUtils.isEmpty(url)) {
        return url
    }
    return try {
        // URLDecoder also turns "+" into a space. A malformed escape such as "%zz" throws
        // IllegalArgumentException, and then the raw input is returned.
        return URLDecoder.decode(url, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        return url
    } catch (e: IllegalArgumentException) {
        return url
    }
}

fun urlQuerySplit(strUrlParam: String): Map<String, String> {
    val map: MutableMap<String, String> = HashMap()
    if (TextUtils.isEmpty(strUrlParam)) {
        return map
    }
    // For example, "a=1&b&c=&a=2" gives a->"2", b->"" and c->"". dropLastWhile removes the empty
    // piece after a trailing "=", and a later duplicate key overwrites an earlier one. "k=v=w"
    // keeps only "v".
    val arrSplit = strUrlParam.split("&".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
    for (strSplit in arrSplit) {
        val arrSplitEqual = strSplit.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        //解析出键值
        if (arrSplitEqual.size > 1) {
            //正确解析
            map[arrSplitEqual[0]] = arrSplitEqual[1]
        } else {
            if (arrSplitEqual.isNotEmpty()) {
                //只有参数没有值
                if (!TextUtils.isEmpty(arrSplitEqual[0])) {
                    //值记为空字符串
                    map[arrSplitEqual[0]] = ""
                }
            }
        }
    }
    return map
}

fun urlSplit(strUrls: String): Pair<String, String> {

    var start = 0
    var end = strUrls.length - 1
    // 是否已找到首个非空白字符
    var startFound = false
    // Trims characters at or below ' ' from both ends. The loop first moves start forward to the
    // first visible character, then moves end back to the last one.
    while (start <= end) {
        val c = if (startFound) {
            strUrls[end]
        } else {
            strUrls[start]
        }
        val isBlank = c <= ' '
        if (startFound) {
            if (!isBlank) break
            end--
        } else {
            if (isBlank) {
                start++
            } else {
                startFound = true
            }
        }
    }
    val strUrl: String = strUrls.subSequence(start, end + 1).toString()
    val arrSplit = strUrl.split("[?]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    var currentUrl = strUrls
    var currentParam = ""
    // For example, " a?b=1 " gives ("a", "b=1"). With no "?", or with only "a?", the untrimmed
    // input is returned together with "". A second "?" and everything after it are dropped.
    if (strUrl.length > 1 && arrSplit.size > 1) {
        currentUrl = arrSplit[0]
        currentParam = arrSplit[1]
    }
    return Pair(currentUrl, currentParam)
}
