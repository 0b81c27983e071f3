/*
 * Reads the status bar height in pixels from the platform dimension resource and declares
 * source-only string constants for start-info types.
 */
package com.sdk.address.address.viewstack.util

import android.content.Context
import kotlin.annotation.AnnotationRetention

object STUtils {

    fun getStatusBarHeight(context: Context?): Int {
        var height = 0
        // A null context throws here. If no such resource is found, the id is 0 and the height
        // stays 0.
        val resourceId = context!!.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            height = context.resources.getDimensionPixelSize(resourceId)
        }
        return height
    }

    /**
     * With SOURCE retention the annotation is gone after compilation and serves only as a marker.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class StartInfoType {
        companion object {

            const val SUG = "sug"

            const val DEST = "dest-confirm"

        }
    }
}
