/*
 * Keeps a process-wide cache of bitmap lists, one per assets folder, each decoded and optionally
 * scaled to a target width. getBitmaps returns a cached list or loads the folder, and clearCache
 * empties the map. Both share the object's lock.
 */
package com.zenvinia.sdk.business.container.coinrain

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import androidx.annotation.WorkerThread

/**
 * 动画管理
 */
internal object CoinRainManager {

    private val bitmaps = mutableMapOf<String, List<Bitmap>>()

    /**
     * 优先从缓存读取图片列表，没有时从assets加载并缓存
     */
    @WorkerThread
    @Synchronized
    fun getBitmaps(context: Context, assetsDirName: String, targetWidth: Int): List<Bitmap>? {
        // The key is the folder name only, so a later call with a different targetWidth gets the
        // bitmaps sized for the first one.
        bitmaps[assetsDirName]?.let {
            return it
        }

        val loaded = loadBitmapsFromAssets(context, assetsDirName, targetWidth)
        // A null or empty result is not cached, so the next call tries the folder again.
        if (!loaded.isNullOrEmpty()) {
            bitmaps[assetsDirName] = loaded
        }
        return loaded
    }

    /**
     * 从assets内读取指定文件夹下的所有图片
     */
    private fun loadBitmapsFromAssets(context: Context, assetsDirName: String, targetWidth: Int): List<Bitmap>? {
        val assetManager = context.resources.assets

        val bitmapNames = assetManager.list(assetsDirName) ?: return null

        // A missing or empty folder gives null, while a folder whose files all fail to decode
        // gives an empty list.
        if (bitmapNames.isEmpty()) return null

        val result = mutableListOf<Bitmap>()

        bitmapNames.forEach {
            try {
                val inputStream = assetManager.open("$assetsDirName/$it")

                // A targetWidth of zero or less, such as the AnimElementInfo default of -1, keeps
                // the original size.
                val bitmap = if (targetWidth > 0) {
                    val bitmapOptions = BitmapFactory.Options()

                    BitmapFactory.decodeStream(inputStream, null, bitmapOptions)?.let { bitmap ->

                        val sourceWidth = bitmapOptions.outWidth
                        val sourceHeight = bitmapOptions.outHeight

                        // same factor on both axes to keep the aspect ratio
                        val scale = targetWidth.toFloat() / sourceWidth.toFloat()

                        // For a 200x300 image and targetWidth 100, scale is 0.5 and the result is
                        // 100x150.
                        val matrix = Matrix()
                        matrix.postScale(scale, scale)

                        Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, matrix, true)
                    }
                } else {
                    BitmapFactory.decodeStream(inputStream, null, BitmapFactory.Options())
                }

                inputStream.close()

                bitmap?.let { result.add(it) }
            } catch (e: Exception) {
                // A file that fails to open or decode is skipped, and the remaining files still
                // load.
                e.printStackTrace()
            }
        }

        return result
    }

    /**
     * Dropped bitmaps are freed by the garbage collector once no view still draws them.
     */
    @Synchronized
    fun clearCache() {
        bitmaps.apply {
            clear()
        }
    }
}
