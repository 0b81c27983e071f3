package com.didi.drn.turbo.image

import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.SparseArray
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import java.io.File

/**
 * The "ImageLoader" module JS uses for Image.getSize, Image.prefetch and Image.queryCache, served
 * with Glide like [ReactImageView].
 */
class ImageLoaderModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private val enqueuedRequests = SparseArray<FutureTarget<*>>()

    override fun getName(): String = NAME

    @ReactMethod
    fun getSize(uriString: String?, promise: Promise) {
        if (uriString.isNullOrEmpty()) {
            promise.reject(ERROR_INVALID_URI, "Cannot get the size of an image for an empty URI")
            return
        }
        Glide.with(reactApplicationContext)
            .load(Uri.parse(uriString))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean {
                    promise.reject(ERROR_GET_SIZE_FAILURE, e ?: Throwable("Failed to get the size of $uriString"))
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    val sizes = Arguments.createMap()
                    sizes.putInt("width", resource.intrinsicWidth)
                    sizes.putInt("height", resource.intrinsicHeight)
                    promise.resolve(sizes)
                    return false
                }
            })
            .preload()
    }

    /** Headers are not sent with Glide requests here, so this is [getSize]. */
    @ReactMethod
    fun getSizeWithHeaders(uriString: String?, headers: ReadableMap?, promise: Promise) {
        getSize(uriString, promise)
    }

    /** Fetches the image into the disk cache; resolves true once it is there. */
    @ReactMethod
    fun prefetchImage(uriString: String?, requestIdAsDouble: Double, promise: Promise) {
        val requestId = requestIdAsDouble.toInt()
        if (uriString.isNullOrEmpty()) {
            promise.reject(ERROR_INVALID_URI, "Cannot prefetch an image for an empty URI")
            return
        }
        val target = Glide.with(reactApplicationContext)
            .downloadOnly()
            .load(Uri.parse(uriString))
            .listener(object : RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>,
                    isFirstResource: Boolean,
                ): Boolean {
                    removeRequest(requestId)
                    promise.reject(ERROR_PREFETCH_FAILURE, e ?: Throwable("Failed to prefetch $uriString"))
                    return false
                }

                override fun onResourceReady(
                    resource: File,
                    model: Any,
                    target: Target<File>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    removeRequest(requestId)
                    promise.resolve(true)
                    return false
                }
            })
            .submit()
        registerRequest(requestId, target)
    }

    @ReactMethod
    fun abortRequest(requestId: Double) {
        val target = removeRequest(requestId.toInt())
        target?.cancel(true)
    }

    /** Resolves a map of each cached uri to "disk"; uris not in the cache are left out. */
    @ReactMethod
    fun queryCache(uris: ReadableArray, promise: Promise) {
        val context = reactApplicationContext
        Thread {
            val result = Arguments.createMap()
            for (i in 0 until uris.size()) {
                val uriString = uris.getString(i)
                if (uriString.isNullOrEmpty()) {
                    continue
                }
                try {
                    Glide.with(context)
                        .downloadOnly()
                        .load(Uri.parse(uriString))
                        .apply(com.bumptech.glide.request.RequestOptions()
                            .onlyRetrieveFromCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.DATA))
                        .submit()
                        .get()
                    result.putString(uriString, "disk")
                } catch (e: Exception) {
                    // Not cached.
                }
            }
            promise.resolve(result)
        }.start()
    }

    override fun invalidate() {
        synchronized(enqueuedRequests) {
            for (i in 0 until enqueuedRequests.size()) {
                enqueuedRequests.valueAt(i)?.cancel(true)
            }
            enqueuedRequests.clear()
        }
        super.invalidate()
    }

    private fun registerRequest(requestId: Int, target: FutureTarget<*>) {
        synchronized(enqueuedRequests) { enqueuedRequests.put(requestId, target) }
    }

    private fun removeRequest(requestId: Int): FutureTarget<*>? =
        synchronized(enqueuedRequests) {
            val target = enqueuedRequests.get(requestId)
            enqueuedRequests.remove(requestId)
            target
        }

    companion object {
        const val NAME = "ImageLoader"
        private const val ERROR_INVALID_URI = "E_INVALID_URI"
        private const val ERROR_PREFETCH_FAILURE = "E_PREFETCH_FAILURE"
        private const val ERROR_GET_SIZE_FAILURE = "E_GET_SIZE_FAILURE"
    }
}
