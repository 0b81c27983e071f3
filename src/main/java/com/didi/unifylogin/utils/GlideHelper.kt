/*
 * Loads an image whose URL is a string resource into a Glide target, and skips null contexts and
 * activities that are finishing or destroyed.
 */
package com.didi.unifylogin.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

fun Context?.loadImageForRestring(@StringRes resId: Int, target: Target<Drawable>) {
    if (this == null) return
    if (this is Activity && (this.isFinishing || this.isDestroyed)) return
    try {
        val url = getString(resId)
        // Any exception from reading the string or starting the load is swallowed, so the target
        // gets nothing.
        Glide.with(this).load(url).into(target)
    } catch (e: Exception) {
        //no need to do anything
    }

}
