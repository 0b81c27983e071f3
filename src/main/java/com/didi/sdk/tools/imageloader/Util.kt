/*
 * Wraps Glide entry points for the image loader. It finds a RequestManager for a context, refusing
 * destroyed activities, and starts a drawable load from any supported source type. Callers must
 * handle a null manager before loading.
 */
package com.didi.sdk.tools.imageloader

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.didi.sdk.tools.utils.AndroidUtil

import java.io.File

class Util {
    companion object {
        fun getRequestManager(context: Context): RequestManager? {
            val target = validContext(context) ?: return null
            // Smart casts pick the Glide.with overload for the runtime type, so activities bind
            // requests to their lifecycle while other contexts use the Context overload.
            return when (target) {
                is FragmentActivity -> Glide.with(target)
                is Activity -> Glide.with(target)
                else -> Glide.with(target)
            }
        }

        // Activities that are already destroyed cannot host a request
        private fun validContext(context: Context): Context? {
            // Non-activity contexts, such as the application context, pass through unchanged.
            val activity = context as? Activity ?: return context
            return if (AndroidUtil.isActivityDestroyed(activity)) null else activity
        }

        fun loadRequest(reqManager: RequestManager, res: Any): RequestBuilder<Drawable> {
            // Each branch selects the typed load overload; unlisted types fall back to loading as
            // a plain Object.
            return when (res) {
                is String -> reqManager.load(res)
                is Int -> reqManager.load(res)
                is File -> reqManager.load(res)
                is Uri -> reqManager.load(res)
                is ByteArray -> reqManager.load(res)
                is Bitmap -> reqManager.load(res)
                is Drawable -> reqManager.load(res)
                else -> reqManager.load(res)
            }
        }
    }
}
