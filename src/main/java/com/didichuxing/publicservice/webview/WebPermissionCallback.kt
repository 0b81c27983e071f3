/*
 * Receives the single granted-or-denied answer for a web permission request.
 */
package com.didichuxing.publicservice.webview

interface WebPermissionCallback {

    fun onResult(isGranted: Boolean)
}
