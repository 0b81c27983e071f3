/*
 * Downloads an image synchronously as a Bitmap. It gets a RequestManager through the package's
 * Util, submits a bitmap request at the given size and blocks on the resulting future for at most
 * the timeout. A destroyed activity, a failed load or a timeout all end in null.
 */
package com.didi.sdk.tools.imageloader.downloader

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.util.Util

import java.util.concurrent.TimeUnit

class Downloader {
    companion object {
        fun downloadBitmap(
            context: Context,
            res: Any,
            width: Int,
            height: Int,
            timeout: Long,
            unit: TimeUnit
        ): Bitmap? {
            // Glide's assertion throws if this runs on the main thread, since the wait below
            // blocks.
            Util.assertBackgroundThread()
            // Int.MIN_VALUE for width or height requests the original image size
            val target = buildFutureTarget(context, res, width, height)
            return target.awaitResult(timeout, unit)
        }

        private fun buildFutureTarget(
            context: Context,
            res: Any,
            width: Int,
            height: Int
        ): FutureTarget<Bitmap>? {
            val reqManager: RequestManager = com.didi.sdk.tools.imageloader.Util.getRequestManager(context) ?: return null
            val builder = reqManager.asBitmap()?.load(res)?.submit(width, height) ?: return null
            return builder
        }

        // Blocks until the request finishes or the timeout elapses; any failure yields null
        private fun <T> FutureTarget<T>?.awaitResult(timeout: Long, unit: TimeUnit): T? {
            // With no target, for example because the activity was destroyed, this returns null at
            // once without waiting.
            val target = this ?: return null
            return runCatching { target.get(timeout, unit) }.getOrNull()
        }
    }
}
