/*
 * Holds three constant HTTPS base host URLs, each ending with a slash so paths can be appended.
 */
package com.lorretro.pubmodule.foundation.network

/**
 * 通用接口域名
 */
object KFPubNetUrls {
    const val PUB_BIZ_HOST_HTTPS = "https://api.pub.example/"
    const val PUB_MAP_HOST_HTTPS = "https://map-poi.pub.example/"
    const val PUB_SAFE_HOST_HTTPS = "https://sec-guard.pub.example/"
}
