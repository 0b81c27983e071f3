/*
 * Base URLs for the service hosts. The biz host is read once from the JVM system property
 * kf.service.api.host and falls back to a fixed default; the others are compile-time constants.
 */
package com.lorretro.sfcar.foundation.network

class KFSFCNetUrls {
    companion object {
        // 默认的具体业务host地址
        const val SFC_DEFAULT_SPECIAL_HOST_HTTPS = "https://"

        // 安全校验host地址
        const val SFC_SAFE_HOST_HTTPS = "https://sec-guard.service.example/"

        // biz host地址
        @JvmField
        val SFC_BIZ_HOST_HTTPS: String = System.getProperty("kf.service.api.host", "https://api.service.example/")

        const val SFC_MGET_HOST_HTTPS = "https://res.service.example/"
    }
}
