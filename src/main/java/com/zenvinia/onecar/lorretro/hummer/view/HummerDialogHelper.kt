package com.zenvinia.onecar.lorretro.hummer.view

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.didi.hummer.HummerRender
import com.didi.hummer.context.HummerContext
import com.didi.hummer.core.engine.JSValue
import com.didi.sdk.view.BaseDialogFragment
import com.zenvinia.onecar.lorretro.hummer.manager.HummerRenderHelper

/**
 * helper to display hummer dialog page
 */
object HummerDialogHelper {
    /**
     * create a hummer dialog [DialogFragment]
     *
     * @param activity the calling [FragmentActivity]
     * @param data the data that will pass to jsContext as param
     * @param jsUrl the url of the js file
     * @param callback the callback used for creating hummer dialog fragment
     */
    fun createHummerDialog(
        activity: FragmentActivity,
        data: Map<String, Any>,
        jsUrl: String,
        callback: HummerDialogRenderCallback? = null
    ) {
        // Single-URL shortcut: the URL becomes a one-element array, the activity supplies the
        // lifecycle, and a Bottom dialog is used.
        createHummerDialog(
            activity, activity.lifecycle, data,
            arrayOf(jsUrl), HummerDialogType.Bottom, callback
        )
    }

    fun createHummerDialog(
        context: Context,
        lifecycle: Lifecycle,
        data: Map<String, Any>,
        jsUrls: Array<String>?,
        callback: HummerDialogRenderCallback? = null
    ) {
        // Uses the Bottom dialog type.
        createHummerDialog(
            context, lifecycle, data, jsUrls,
            HummerDialogType.Bottom, callback
        )
    }

    fun createHummerDialog(
        context: Context,
        lifecycle: Lifecycle,
        data: Map<String, Any>,
        jsUrls: Array<String>?,
        dialogType: HummerDialogType,
        callback: HummerDialogRenderCallback? = null
    ) {
        // Exceptions thrown while starting the render are reported to callback through onFailed.
        try {
            HummerRenderHelper.createHummerCardFormMaitOrHttp(context, lifecycle, jsUrls as Array<String?>?, data,
                object : HummerRender.HummerRenderCallback {
                    override fun onSucceed(hmContext: HummerContext, jsPage: JSValue) {
                        // The dialog only wraps hmContext.container and is not shown here; showing
                        // it is left to callback.
                        val dialog: BaseDialogFragment = when (dialogType) {
                            is HummerDialogType.Bottom -> {
                                HummerBottomDialog(hmContext.container)
                            }

                            is HummerDialogType.BottomNoClose -> {
                                HummerNoCloseBottomDialog(hmContext.container, dialogType.height)
                            }

                            is HummerDialogType.Fullscreen -> {
                                HummerFullscreenDialog(hmContext.container)
                            }
                        }
                        callback?.onSucceed(hmContext, jsPage, dialog)
                    }

                    // Render failures reach only callback; with a null callback nothing reports
                    // them and no dialog is built.
                    override fun onFailed(e: Exception) {
                        callback?.onFailed(e)
                    }
                })
        } catch (e: Exception) {
            // render errors are passed on to callback
            callback?.onFailed(e)
        }
    }
}
