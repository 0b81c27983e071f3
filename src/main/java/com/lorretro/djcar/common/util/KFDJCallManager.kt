/*
 * Opens the dialer, either from a given Context with a full URI or from getContext with a bare
 * number. Every exception is swallowed, so a failure to start the dialer gives no sign.
 */
package com.lorretro.djcar.common.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

/**
 * uriString is parsed as given, so the caller supplies the scheme, such as "tel:123".
 */
fun Context.call(uriString: String) {
    try {
        val localIntent = Intent()
        localIntent.setAction("android.intent.action.DIAL")
        localIntent.addFlags(268435456)
        localIntent.setData(Uri.parse(uriString))
        startActivity(localIntent)
    } catch (ignore: Exception) {
    }
}

fun callWithTel(phone: String?) {
    // A null or empty phone number returns without doing anything.
    if (TextUtils.isEmpty(phone)) {
        return
    }
    try {
        val localIntent = Intent()
        localIntent.setAction("android.intent.action.DIAL")
        localIntent.addFlags(268435456)
        // For example, "123" becomes "tel:123".
        localIntent.setData(Uri.parse("tel:$phone"))
        getContext().startActivity(localIntent)
    } catch (ignore: Exception) {
    }
}
