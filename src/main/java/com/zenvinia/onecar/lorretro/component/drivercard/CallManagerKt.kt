/*
 * Opens the dialer prefilled with a tel URI from any Context; any exception is printed and
 * swallowed, so callers get no failure signal.
 */
package com.zenvinia.onecar.lorretro.component.drivercard

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.call(uriString: String) {
    try {
        val it = Intent()
        it.action = Intent.ACTION_DIAL
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        it.data = Uri.parse(uriString)
        startActivity(it)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
