/*
 * Plays one coin rain animation at a time over the layout from MiddleContainerManager. play checks
 * the shared rainView, then playReal hands the model's effects to loadSources. loadSources
 * downloads and decodes the images on a worker thread and posts the finished list to the main
 * looper. There renderEffects attaches or reuses a full-size CoinRainView and starts it. The
 * single rainView field is the only state; clear stops the view, removes it from the layout and
 * drops it, so the next render builds a new one.
 */
package com.zenvinia.onecar.business.coinrain

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.didi.hawaii.utils.ZipUtil
import com.zenvinia.sdk.business.container.MiddleContainerManager
import com.kf.universal.pay.onecar.util.DisplayUtil
import java.io.File
import java.io.InputStream
import java.util.zip.ZipInputStream
import kotlin.concurrent.thread

object CoinRainController {

    /**
     * Bound to the main looper so the load result, and with it every view change, runs on the UI
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var rainView: CoinRainView? = null

    @JvmStatic
    fun play(model: CoinRainModel) {
        // play never interrupts a running animation; a model that arrives while one runs is
        // dropped, not queued.
        if (rainView == null || !rainView!!.isRunning()) {
            playReal(model)
        }
    }

    private fun playReal(model: CoinRainModel) {
        try {
            // Nothing happens when the parent layout or effect list is null, or when no effect
            // yields images.
            MiddleContainerManager.getParentLayout()
                ?.also { layout ->
                    model.effectList?.also { effectList ->
                        layout.context.also { context ->
                            loadSources(context, effectList) {
                                if (it.isNotEmpty()) {
                                    renderEffects(it)
                                }
                            }
                        }
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun clear() {
        if (rainView != null) {
            rainView?.stop()

            MiddleContainerManager.getParentLayout()
                ?.removeView(rainView)

            // Cleared so the next renderEffects creates and adds a fresh view instead of reusing a
            // detached one.
            rainView = null
        }
    }

    private fun renderEffects(list: List<CoinRainView.AnimElementInfo>) {
        MiddleContainerManager.getParentLayout()
            ?.also { layout ->
                val view = rainView ?: layout.context
                    .let { CoinRainView(it) }
                    .also {
                        layout.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        rainView = it
                    }
                // Loading is asynchronous, so a view may be running again by now; it is stopped
                // before the new list starts.
                if (view.isRunning()) {
                    view.stop()
                }
                view.start(list)
            }
    }

    private fun loadSources(context: Context, effects: List<CoinRainModel.Effect>, result: (List<CoinRainView.AnimElementInfo>) -> Unit) {
        // Runs off the main thread because downloadFile blocks on Glide's future; an exception in
        // any effect aborts the whole batch and no result is posted.
        thread {
            try {
                val infoArr = mutableListOf<CoinRainView.AnimElementInfo>()

                effects.forEach { effect ->
                    val images = mutableListOf<Bitmap>()
                    when {
                        // An archive URL wins over a single icon URL; an effect with neither adds
                        // no images and is skipped.
                        effect.zipUrl.run { !isNullOrEmpty() } -> {
                            effect.zipUrl?.also {
                                downloadFile(context, it).also { file ->
                                    val outDir = File(context.cacheDir, "coinrain/${file.nameWithoutExtension}")
                                    // Frames are used only when the archive unpacks and its folder
                                    // holds more than one entry, and they are ordered by file
                                    // name, so the names decide frame order.
                                    if (ZipUtil.unzip(file.absolutePath, outDir.absolutePath)
                                            && outDir.listFiles().size > 1) {
                                        outDir.listFiles()
                                            .filter { it.isFile }
                                            .sortedWith(Comparator { f1, f2 -> f1.name.compareTo(f2.name) })
                                            .mapNotNull { file ->
                                                file.inputStream().use { ins -> decodeScaled(context, ins, effect.width.toFloat()) }
                                            }.also { decodeImages ->
                                                images.addAll(decodeImages)
                                            }
                                    }
                                }
                            }
                        }
                        effect.iconUrl.run { !isNullOrEmpty() } -> {
                            effect.iconUrl?.also {
                                downloadFile(context, it).also { file ->
                                    file.inputStream().use { ins -> decodeScaled(context, ins, effect.width.toFloat()) }?.also { image ->
                                        images.add(image)
                                    }
                                }
                            }
                        }
                    }
                    if (images.isNotEmpty()) {
                        infoArr.add(createAnimInfo(images, effect))
                    }
                }
                mainHandler.post { result(infoArr) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun downloadFile(context: Context, url: String): File =
        Glide.with(context).asFile()
            .apply(RequestOptions.priorityOf(Priority.HIGH))
            .load(url).submit().get()

    /**
     * Scales to the requested width and keeps the aspect ratio: scale is DisplayUtil.dip2px(px)
     * divided by the decoded width, so if that returns 90 for a 180x120 image, a scale of 0.5
     * gives 90x60. A px of zero or less returns the bitmap unscaled; a failed decode or an
     * exception returns null.
     */
    private fun decodeScaled(context: Context, ins: InputStream, px: Float): Bitmap? {
        try {
            val opts = BitmapFactory.Options()
            val decoded: Bitmap? = BitmapFactory.decodeStream(ins, null, opts)

            // 指定了宽度时按宽度等比缩放
            val bitmap: Bitmap? = decoded
                ?.takeIf { px > 0 }
                ?.let { source ->
                    val w = opts.outWidth
                    val h = opts.outHeight

                    val scale = DisplayUtil.dip2px(context, px).toFloat() / w
                    val matrix = Matrix()
                        .also {
                            it.postScale(scale, scale)
                        }
                    Bitmap.createBitmap(source, 0, 0, w, h, matrix, true)
                } ?: run {
                    decoded
                }

            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    private fun createAnimInfo(images: List<Bitmap>, effect: CoinRainModel.Effect)
    : CoinRainView.AnimElementInfo {
        return CoinRainView.AnimElementInfo(images)
            .also {
                it.count = effect.count
                // Lifetime and its range are copied only for a positive lifetime; otherwise the
                // view keeps its own values.
                if (effect.lifetime > 0) {
                    it.lifetime = effect.lifetime
                    it.lifetimeRange = effect.lifetimeRange
                }
                effect.scaleRange.run {
                    when {
                        // Only a range strictly between 0 and 1 is used, as a spread around 1: 0.2
                        // gives (0.8, 1.2), and other values keep the view's default.
                        this > 0 && this < 1 -> {
                            val start = 1 - this
                            val end = 1 + this
                            it.scaleRange = Pair(start, end)
                        }
                    }
                }
                it.rotationTime = effect.rotationTime
            }
    }
}
