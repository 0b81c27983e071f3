package com.didi.onehybrid.util

import com.didi.onehybrid.FusionEngine

/** Whether a url's host is one the business trusts. */
object InterceptUtil {
    @JvmStatic
    fun isUrlInWhiteList(url: String?): Boolean {
        val host = Util.getHost(url) ?: return false
        return FusionEngine.getWhiteHost().any { Util.isHostHit(host, it) }
    }
}
