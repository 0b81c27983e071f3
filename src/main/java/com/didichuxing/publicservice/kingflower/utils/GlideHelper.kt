/*
 * Loads an image URL into an ImageView with Glide, skipping null contexts and dying activities and
 * ignoring any exception Glide throws; the resource-id variant resolves the URL first and hands it
 * to loadImage.
 */
package com.didichuxing.publicservice.kingflower.utils

import android.app.Activity
import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide

object GlideHelper {

    @JvmStatic
    fun loadImage(context: Context?, url: String?, imageView: ImageView) {
        if (context != null) {
            // A finishing or destroyed Activity gets no load; any other kind of Context always
            // proceeds.
            if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                return
            }
            try {
                Glide.with(context).load(url).into(imageView)
            } catch (e: Exception) {
            }
        }
    }

    @JvmStatic
    fun loadImageForStringId(context: Context?, imageView: ImageView, stringId: Int) {
        if (context != null) {
            // An unknown resource id yields an empty string, which is still passed to loadImage
            // rather than ending the load here.
            val urlString = try {
                context.getString(stringId)
            } catch (e: Exception) {
                ""
            }
            loadImage(context, urlString, imageView)
        }
    }

}
