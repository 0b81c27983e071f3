/*
 * Chooses a WebNewWindowAction from the parent and target URLs.
 */
package com.zenvinia.sdk.webview

interface WebNewWindowPolicy {
    fun resolve(parentUrl: String?, targetUrl: String?): WebNewWindowAction
}
