package com.didi.sdk.tools.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.didi.sdk.tools.imageloader.display.DisplayCallbackRequestListener
import com.didi.sdk.tools.imageloader.display.DisplayUtil

/**
 * Stands in for the driver SDK's image loader over Glide: loads a URL or a drawable resource into
 * an ImageView with optional placeholder, error image, shape, cache mode and a result callback.
 */
class ImageLoader {

    /** Result of a display; return true when the callback handled the view itself. */
    interface DisplayCallback {
        fun onDisplaySuccess(img: Drawable?): Boolean = false
        fun onDisplayFailed(): Boolean = false
        fun onSuccess(img: Drawable): Boolean = onDisplaySuccess(img)
        fun onFailure(): Boolean = onDisplayFailed()
    }

    enum class CacheMode { MEMORY_ONLY, DISK, ALL, NONE }

    /** Shape the image is cut to; rotation in degrees (0 = none). */
    open class Shape(val rotation: Int = 0)

    /** Rounded rectangle; corner radii in pixels. */
    class Rectangle @JvmOverloads constructor(
        val topLeft: Float = 0f, val topRight: Float = 0f,
        val bottomRight: Float = 0f, val bottomLeft: Float = 0f, rotation: Int = 0
    ) : Shape(rotation)

    class Circle @JvmOverloads constructor(rotation: Int = 0) : Shape(rotation)

    companion object {
        @JvmStatic
        fun buildResourceUri(packageName: String, @DrawableRes resId: Int): Uri =
            UriGenerator.buildResourceUri(packageName, resId)

        @JvmStatic
        fun load(context: Context, view: ImageView, @DrawableRes resId: Int) {
            Glide.with(context).load(resId).into(view)
        }

        @JvmStatic
        @JvmOverloads
        fun load(
            context: Context, view: ImageView, url: String?, @DrawableRes placeholder: Int = 0,
            @DrawableRes error: Int = 0, shape: Shape? = null, cacheMode: CacheMode? = null,
            callback: DisplayCallback? = null
        ) {
            val request = Glide.with(context).load(url)
            if (placeholder != 0) request.placeholder(placeholder)
            if (error != 0) request.error(error)
            DisplayUtil.applyShape(request, shape)
            DisplayUtil.applyCacheMode(request, cacheMode)
            if (callback != null) request.listener(DisplayCallbackRequestListener(callback))
            request.into(view)
        }

        /** Loads the image at url synchronously (call off the main thread); null on failure. */
        @JvmStatic
        fun loadBitmap(context: Context, url: String?): Bitmap? =
            try {
                Glide.with(context).asBitmap().load(url).submit().get()
            } catch (e: Exception) {
                null
            }
    }
}
