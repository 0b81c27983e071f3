package com.didi.onehybrid.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import com.didi.onehybrid.util.log.FusionLog

/**
 * Checks whether a loaded page stayed blank (a "white screen"): it draws the web view small and
 * counts the pixels that are not white. The result goes to the runtime info as "white_screen".
 */
class WhiteCheckUtil {
    enum class CheckScene { DOM_CONTENT_LOADED, ON_PROGRESS_CHANGED }

    @Volatile
    var lastResult: Boolean? = null
        private set

    fun startCheck(webView: IWebView?, scene: CheckScene, url: String?, runtimeInfo: FusionRuntimeInfo?) {
        val view = webView?.getView() ?: return
        view.post {
            val w = view.width
            val h = view.height
            if (w <= 0 || h <= 0) return@post
            val scale = 0.1f
            val bw = maxOf(1, (w * scale).toInt())
            val bh = maxOf(1, (h * scale).toInt())
            val bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.scale(scale, scale)
            view.draw(canvas)
            var nonWhite = 0
            for (x in 0 until bw) for (y in 0 until bh) if (bitmap.getPixel(x, y) != Color.WHITE) nonWhite++
            bitmap.recycle()
            val blank = nonWhite * 100 < bw * bh * 5
            lastResult = blank
            runtimeInfo?.mExtras?.put("white_screen", if (blank) 1 else 0)
            FusionLog.log("WhiteCheckUtil", "scene=$scene url=$url blank=$blank")
        }
    }

    override fun toString(): String = "WhiteCheckUtil(lastResult=$lastResult)"
}
