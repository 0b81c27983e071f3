/*
 * Base HTTPS hosts for business requests and security requests, each ending in a slash.
 */
package com.lorretro.djcar.common.net.cons

class KFDJNetUrls {
    companion object {
        const val DJ_BIZ_HOST_HTTPS = "https://api.company.example/"
        const val DJ_SAFE_HOST_HTTPS = "https://sec-guard.company.example/"
    }
}
