/*
 * Shows full-screen effects, either as a Lottie animation view added to a given container or as a
 * full-screen dialog showing an image for a set time. A process-wide flag makes sure the Lottie
 * JSON is prefetched at most once. The dialog variant closes itself after a caller-given number of
 * seconds through a delayed UI-thread post.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.presenter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.waitrspcard.view.WaitAccelAnimationView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.WindowUtil
import com.zenvinia.sdk.widget.KFreeDialog

object FullScreenAnimationHelper {

    /**
     * Process-wide: it is set once the first prefetch starts and is never reset, so every later
     * call returns early.
     */
    private var cached = false

    @JvmStatic
    fun cacheFullScreenAnimationData(context: Context?, url: String?) {
        if (TextUtils.isEmpty(url) ||
            context == null ||
            url?.endsWith(".json") == false ||
            cached
        ) return

        val lottieView = LottieAnimationView(context)
        lottieView.setAnimationFromUrl(url)
        // An empty failure listener replaces Lottie's default handling, so a failed download is
        // dropped silently.
        lottieView.setFailureListener { }
        cached = true
    }

    @JvmStatic
    fun showFullScreenAnimation(context: Context?, url: String?, container: ViewGroup) {
        if (context == null) return
        val view = WaitAccelAnimationView(context)
        try {
            container?.apply {
                addView(view)
                view.removeCurrentView(view, container)
            }
        } catch (e: Exception) {
            e.toString()
        }
        // This runs outside the try block, so the Lottie data is set even when adding the view
        // threw.
        view.updateLottieData(url)
    }

    /**
     * duration 秒
     */
    @JvmStatic
    fun showFullScreenAnimation(context: Context?, url: String, duration: Float) {
        if (context == null) return
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_full_anima, null)
        val viewBg = view.findViewById<ImageView>(R.id.animate_bg)
        ConstantKit.setWidth(viewBg, WindowUtil.getWindowWidth(context))
        ConstantKit.setHeight(viewBg, WindowUtil.getWindowHeight(context))
        ConstantKit.loadImage(context, url, viewBg)
        val dialog = KFreeDialog.createFullDialog(context, view)
        (context as? FragmentActivity)?.supportFragmentManager?.apply {
            // The dialog is shown only when the context is a FragmentActivity. The dismiss delay
            // is in milliseconds, so a duration of 2.5 seconds becomes 2500.
            dialog.showNow(this, "FullScreenAnimationDialog")
            UiThreadHandler.postDelayed({ dialog.dismiss() }, (duration * 1000).toLong())
        }
    }

}
