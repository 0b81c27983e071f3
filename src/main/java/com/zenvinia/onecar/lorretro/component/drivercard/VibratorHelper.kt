/*
 * Vibrates the device for the given number of milliseconds through the Vibrator service that
 * SystemUtils returns for the activity.
 */
package com.zenvinia.onecar.lorretro.component.drivercard

import android.app.Activity
import android.content.Context
import android.os.Vibrator
import com.didi.sdk.apm.SystemUtils

object VibratorHelper {
    fun vibrate2(activity: Activity, milliseconds: Long) {
        SystemUtils.getSystemService(activity, Context.VIBRATOR_SERVICE).let { it as Vibrator }.vibrate(milliseconds)
    }
}
