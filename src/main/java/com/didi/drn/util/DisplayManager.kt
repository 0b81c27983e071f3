package com.didi.drn.util

import android.content.res.Resources

/**
 * Screen size of the device, read from the system display metrics on each call so a rotation is
 * seen at once.
 */
internal object DisplayManager {

    /** Full screen height in pixels. */
    fun getHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}
