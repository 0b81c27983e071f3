package com.zenvinia.onecar.lorretro.component.drivercard

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Stands in for the missing dial helper of the driver card panel: opens the dialer on a "tel:"
 * link (the user places the call). Without a dialer nothing happens.
 */
fun dialPhone(context: Context, telLink: String) {
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(telLink))
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // no dialer on this device
    }
}
