/*
 * Adapts Glide's drawable request events to an ImageLoader.DisplayCallback. Loads that finish with
 * a drawable go to onSuccess and failures go to onFailure, and the callback's boolean is handed
 * back to Glide unchanged.
 */
package com.didi.sdk.tools.imageloader.display

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.didi.sdk.tools.imageloader.ImageLoader

class DisplayCallbackRequestListener(
    private val callback: ImageLoader.DisplayCallback
) : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Model, target and data source are passed along, but only the drawable decides the
        // outcome.
        return resolveReady(resource, model, target, dataSource, isFirstResource)
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Under Glide's listener contract, returning true tells Glide the failure was handled, so
        // the target is not notified.
        return callback.onFailure()
    }

    private fun resolveReady(
        drawable: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // A null drawable is reported as a failure rather than a success.
        val target = drawable ?: return callback.onFailure()
        return (callback.onSuccess(target))
    }
}
