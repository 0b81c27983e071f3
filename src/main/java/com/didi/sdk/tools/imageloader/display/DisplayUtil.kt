/*
 * Translates ImageLoader shape and cache settings into Glide transformations and cache strategies
 * on a drawable RequestBuilder. applyShape reads the shape's rotation and corner radii and makes
 * at most one transform call. applyCacheMode maps each cache mode to a disk strategy and, for
 * NONE, also bypasses the memory cache.
 */
package com.didi.sdk.tools.imageloader.display

import android.graphics.drawable.Drawable

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.Rotate
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.didi.sdk.tools.imageloader.ImageLoader

class DisplayUtil {
    companion object {
        fun applyShape(
            reqOptions: RequestBuilder<Drawable>,
            shape: ImageLoader.Shape?
        ) {
            when (shape) {
                is ImageLoader.Rectangle -> {
                    // Only positive rotations count; zero or negative angles add no Rotate step.
                    val rotate = shape.rotation.takeIf { it > 0 }?.let { Rotate(it) }
                    // Corners are rounded when at least one radius is positive. For example, radii
                    // 0, 0, 8, 0 still round the bottom-right corner.
                    val corner = shape.takeIf { it.topLeft > 0 || it.topRight > 0 || it.bottomRight > 0 || it.bottomLeft > 0 }
                        ?.let { GranularRoundedCorners(it.topLeft, it.topRight, it.bottomRight, it.bottomLeft) }
                    when {
                        // Transformations run in the listed order, so corners are rounded before
                        // the image is rotated.
                        rotate != null && corner != null -> reqOptions.transform(corner, rotate)
                        // Rotation alone is still paired with RoundedCorners(1) ahead of the
                        // Rotate.
                        rotate != null -> reqOptions.transform(RoundedCorners(1), rotate)
                        corner != null -> reqOptions.transform(corner)
                    }
                }
                is ImageLoader.Circle -> {
                    val rotate = shape.rotation.takeIf { it > 0 }?.let { Rotate(it) }
                    // The circle crop always applies, followed by the optional rotation.
                    if (rotate != null) reqOptions.transform(CircleCrop(), rotate) else reqOptions.transform(CircleCrop())
                }
                else -> {
                }
            }
        }

        fun applyCacheMode(reqOptions: RequestBuilder<Drawable>, mode: ImageLoader.CacheMode?): ImageLoader.CacheMode? {
            when (mode) {
                // Memory caching stays at Glide's default; only disk storage is switched off.
                ImageLoader.CacheMode.MEMORY_ONLY -> reqOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
                ImageLoader.CacheMode.DISK -> reqOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                ImageLoader.CacheMode.ALL -> reqOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                // NONE differs from MEMORY_ONLY by also skipping the memory cache.
                ImageLoader.CacheMode.NONE -> {
                    reqOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
                    reqOptions.skipMemoryCache(true)
                }
                else -> {}
            }
            // A null mode matches no branch, leaves the builder untouched and is returned as
            // given.
            return mode
        }

        fun applyCallback(reqOptions: RequestBuilder<Drawable>, callback: ImageLoader.DisplayCallback?): ImageLoader.DisplayCallback? {
            return null
        }
    }
}
