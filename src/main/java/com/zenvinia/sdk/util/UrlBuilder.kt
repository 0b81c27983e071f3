/*
 * Turns a URL string's query into a name-to-value map, logging and returning null on failure.
 */
package com.zenvinia.sdk.util

import android.net.Uri

object UrlBuilder {


    /**
     * For "a?x=1&x=2" gives {x="1"}, as each name appears once and takes its first decoded value;
     * "a" gives an empty map.
     */
    fun String.urlSplit(): Map<String, String>? {
        val result = kotlin.runCatching {
            val params = mutableMapOf<String, String>();
            val uri = Uri.parse(this);
            uri?.queryParameterNames?.iterator()?.forEach {
                params[it] = uri.getQueryParameter(it) ?: "";
            }
            params;
        }
        result.onFailure { LogUtil.fe("UrlBuilder urlSplit error: ${it.message}"); }
        // Null only when parsing threw, such as a non-hierarchical URI like "mailto:x".
        return result.getOrNull()
    }

}
