package com.didi.sdk.util

import android.content.Context
import android.os.Vibrator
import com.didi.sdk.apm.SystemUtils

object VibrateHelper {

    const val defaultValue = 0

    @JvmStatic
    @Deprecated("")
    fun vibrate(context: Context, millisecond: Long) {
        // The type check means nothing happens when the service is missing or not a Vibrator.
        val service = SystemUtils.getSystemService(context, Context.VIBRATOR_SERVICE)
        if (service is Vibrator) {
            service.vibrate(millisecond)
        }
    }

}
