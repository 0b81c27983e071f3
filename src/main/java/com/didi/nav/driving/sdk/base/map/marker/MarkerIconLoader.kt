/*
 * Loads a marker icon bitmap from a URL with Glide and passes it to the listener, or falls back to
 * the default resource icon. with, defIcon and loadListener set the state that loadIcon reads, so
 * they should be called before it. Each loadIcon raises version and stores the URL. Callbacks
 * compare the values captured in BitmapTarget with the current ones, so a result from an older
 * request is logged and dropped. After destroy every later callback is dropped as well.
 */
package com.didi.nav.driving.sdk.base.map.marker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.map.alpha.maps.internal.BitmapFormater
import com.didi.hawaii.utils.BitmapUtil
import com.didi.nav.driving.sdk.base.utils.DrivingLog

class MarkerIconLoader : IMarkerIconLoader {
    private var context: Context? = null
    private var resourceId = 0
    var loaderListener: OnMarkerIconLoaderListener? = null

    private var destroyed = false
    private var url = ""
    /**
     * Starts at -1, so the first loadIcon request carries version 0.
     */
    private var version = -1

    override fun destroy() {
        // Only sets a flag; a pending Glide request still finishes, but its callbacks return
        // early.
        destroyed = true
    }

    override fun loadIcon(url: String) {
        this.url = url
        this.version++
        val context = this.context
        // With no context or an empty URL, the default icon goes to the listener at once, inside
        // this call.
        if (context == null || TextUtils.isEmpty(url)) {
            val iconFormatter = BitmapFormater(1)
            iconFormatter.setResourceId(resourceId)
            loaderListener?.onLoadFinish(iconFormatter.getBitmap(this.context))
            return
        }
        // Glide is bound to the stored context; the target records this call's URL and version for
        // the checks below.
        Glide.with(context).asBitmap().load(this.url).into(object : BitmapTarget(this.url, version) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                // A failure is ignored if a newer loadIcon started or destroy was called;
                // otherwise the listener gets the default icon.
                if (destroyed || this@MarkerIconLoader.version != ver || !TextUtils.equals(this@MarkerIconLoader.url, url)) {
                    DrivingLog.i(TAG, "isDestroy=$destroyed,isVerSame=${this@MarkerIconLoader.version == ver}+,isUrlSame=${TextUtils.equals(this@MarkerIconLoader.url, url)}")
                    return
                }
                val iconFormatter = BitmapFormater(1)
                iconFormatter.setResourceId(resourceId)
                loaderListener?.onLoadFinish(iconFormatter.getBitmap(this@MarkerIconLoader.context))
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (destroyed || this@MarkerIconLoader.version != ver || !TextUtils.equals(this@MarkerIconLoader.url, url)) {
                    DrivingLog.i(TAG, "isDestroy=$destroyed,isVerSame=${this@MarkerIconLoader.version == ver}+,isUrlSame=${TextUtils.equals(this@MarkerIconLoader.url, url)}")
                    return
                }
                // The downloaded bitmap is passed through BitmapUtil.bitmapResize before it
                // reaches the listener.
                loaderListener?.onLoadFinish(BitmapUtil.bitmapResize(this@MarkerIconLoader.context, resource))
            }

            // Nothing to release, since the bitmap is handed on and not kept by this target.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    override fun with(context: Context?): IMarkerIconLoader {
        this.context = context
        return this
    }

    override fun defIcon(iconResId: Int): MarkerIconLoader = apply {
        resourceId = iconResId
    }

    override fun loadListener(loaderListener: OnMarkerIconLoaderListener?): MarkerIconLoader = apply {
        this.loaderListener = loaderListener
    }

    /**
     * Holds the URL and version of one request so its callbacks can tell whether they are still
     * current.
     */
    abstract class BitmapTarget(val url: String, val ver: Int) : CustomTarget<Bitmap>()

    companion object {
        private const val TAG = "MarkerIconLoader"
    }
}
