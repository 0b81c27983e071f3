/*
 * Holds one serializable HTTP request description: URL, method, headers, content type, query and
 * body maps, and flags. Fields start empty, null, false or zero and are set after construction,
 * and toString prints all nine.
 */
package com.lorretro.libdynamic.model

import java.io.Serializable

class RequestOptions : Serializable {
    var url: String = ""
    var method: String = ""
    var headers: Map<String, String>? = null
    var contentType: String = ""
    var query: Map<String, Any>? = null
    var body: Map<String, Any>? = null
    var removeCommonParams: Boolean? = false
    var toastStatus: Int? = 0
    var showLoading: Int? = 0

    override fun toString(): String {
        return "RequestOptions(url='$url', method='$method', headers=$headers, contentType='$contentType', query=$query, body=$body, removeCommonParams=$removeCommonParams, toastStatus=$toastStatus, showLoading=$showLoading)"
    }

}
