/*
 * Extension that opens the phone dialer for a URI string from any Context.
 */
package com.lorretro.pubmodule.bird.call

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.call(uriString: String) {
    try {
        val intent = Intent()
        intent.action =  "android.intent.action.DIAL"
        // NEW_TASK lets a non-Activity Context start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse(uriString)
        startActivity(intent)
    } catch (exception: Exception) {
    }
}
