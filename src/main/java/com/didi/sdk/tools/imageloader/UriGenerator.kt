/*
 * Turns a drawable resource id into an android.resource URI naming the package, the drawable type
 * and the numeric id.
 */
package com.didi.sdk.tools.imageloader

import android.content.ContentResolver
import android.net.Uri

import androidx.annotation.DrawableRes

class UriGenerator {
    companion object {
        fun buildResourceUri(packageName: String, @DrawableRes resId: Int): Uri {
            return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/drawable/$resId")
        }
    }
}
