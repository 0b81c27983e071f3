package com.lorretro.sfcar.business.common.call

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the dialer with uriString prefilled; ACTION_DIAL does not place the call itself.
 */
fun Context.call(uriString: String) {
    try {
        val intent = Intent()
        intent.action = Intent.ACTION_DIAL
        // Needed because the receiver may be a non-Activity Context, where starting an activity
        // without a new task throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse(uriString)
        // If no activity can handle the intent, the exception is caught and the function returns
        // with no effect.
        startActivity(intent)
    } catch (
        e: Exception
    ) {
    }
}
