/*
 * Loads a marker icon with Glide at the requested size and passes the bitmap to the listener. A
 * missing context, an empty url or a failed load sends a bitmap built from the default resource
 * instead. Each loadIcon call records its url and increments ver. The Glide target captures both,
 * and its callbacks drop the result when the loader was destroyed or a newer loadIcon has run, so
 * only the latest request reaches the listener. Call with, defIcon and loadListener before
 * loadIcon.
 */
package com.sdk.address.address.confirm.search.page.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.map.alpha.maps.internal.BitmapFormater
import com.didi.map.turbo.image.ImageUtils
import com.sdk.poibase.PoiBaseLog

class MarkerIconLoader : IMarkerIconLoader {
    private var context: Context? = null

    /**
     * Starts at -1 so the first request is version 0, and every loadIcon call, including the
     * default-icon path, raises it.
     */
    private var ver = -1
    private var defIconResId: Int = 0
    private var url: String = ""
    var loaderListener: OnMarkerIconLoaderListener? = null
    /**
     * Never reset, so after destroy no Glide callback reaches the listener. The early default-icon
     * path in loadIcon does not check it.
     */
    private var destroyed = false

    override fun destroy() {
        destroyed = true
    }

    override fun loadIcon(url: String, width: Int, height: Int) {
        this.url = url
        // Raising the version here also makes any earlier request that is still loading stale,
        // even when this call returns the default icon.
        ver++
        if (context == null || TextUtils.isEmpty(url)) {
            // Delivered synchronously, before loadIcon returns.
            loaderListener?.onLoadFinish(BitmapFormater(1)
                .also { it.setResourceId(defIconResId) }
                .getBitmap(context))
            return
        }

        // context is non-null here because of the early return above.
        Glide.with(context!!)
            .asBitmap()
            .load(this.url)
            .override(width, height)
            .into(object : BitmapTarget(this.url, ver) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    PoiBaseLog.i("MarkerIconLoader","loadIcon failed")
                    if (destroyed || ver != this@MarkerIconLoader.ver || !TextUtils.equals(
                            this@MarkerIconLoader.url,
                            url
                        )
                    ) {
                        PoiBaseLog.i("MarkerIconLoader",
                            "isDestroy=${destroyed},isVerSame=${ver == this@MarkerIconLoader.ver}+,isUrlSame=${
                                TextUtils.equals(
                                    this@MarkerIconLoader.url,
                                    url
                                )
                            }")
                        return
                    }
                    // A failure on the latest request still gives the listener the default icon,
                    // not null.
                    loaderListener?.onLoadFinish(BitmapFormater(1)
                        .also { it.setResourceId(defIconResId) }
                        .getBitmap(context))
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    if (destroyed || ver != this@MarkerIconLoader.ver || !TextUtils.equals(
                            this@MarkerIconLoader.url,
                            url
                        )
                    ) {
                        PoiBaseLog.i("MarkerIconLoader",
                            "isDestroy=${destroyed},isVerSame=${ver == this@MarkerIconLoader.ver}+,isUrlSame=${
                                TextUtils.equals(
                                    this@MarkerIconLoader.url,
                                    url
                                )
                            }")
                        return
                    }

                    // The bitmap is passed through ImageUtils.bitmapResize with the loader's
                    // context before delivery.
                    loaderListener?.onLoadFinish(ImageUtils.bitmapResize(context, resource))
                }
            })
    }

    override fun loadListener(loaderListener: OnMarkerIconLoaderListener?): IMarkerIconLoader {
        this.loaderListener = loaderListener
        return this
    }

    override fun with(context: Context?): IMarkerIconLoader {
        this.context = context
        return this
    }

    /**
     * Returns the concrete type, so calls chained after it keep MarkerIconLoader's members.
     */
    override fun defIcon(iconResId: Int): MarkerIconLoader {
        this.defIconResId = iconResId
        return this
    }

  /**
   * Keeps the url and version of the request that created it, so the callbacks can tell whether
   * their result is stale.
   */
  abstract class BitmapTarget(
        val url: String,
        val ver: Int
    ) : SimpleTarget<Bitmap>()
}
