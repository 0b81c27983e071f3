/*
 * Builds and shows a Hummer dialog from a loosely typed parameter map. It copies the card name,
 * popup id, display mode, dismiss flags and raw card data into a HummerDialogManager.Builder and
 * reports the outcome through the given ICallback. A non-null map without the hummerJs key shows
 * nothing.
 */
package com.zenvinia.sdk.sidebar.hummer.utils

import android.content.Context
import com.didi.hummer.core.engine.base.ICallback
import com.lorretro.libdynamic.viewmanager.HummerDialogManager

object HummerDialogRenderHelper {

    fun showDialog(context: Context?, drnParams: Map<Any, Any>?, callback: ICallback?) {
        val builder = HummerDialogManager.Builder()
        val title = "hummerJs"
        if ((drnParams != null && drnParams.contains(title).not())) return
        if (context != null) {
            builder.setContext(context)
        }
        builder.setCardName((drnParams?.get(title) as? String))
        builder.setCardId((drnParams?.get("popupId") as? String) ?: "")
        builder.setDisplayMode(
            when (drnParams?.get("popupType") as? String) {
                "half" -> 2
                else -> 1
            }
        )
        builder.setCancelable(drnParams?.get("disEnableAutoDismiss") as? Boolean)
        builder.setCanceledOnTouchOutside(drnParams?.get("hideCloseBtn") as? Int == 1)
        builder.setCasperCardParams((drnParams?.get("rawData") as Map<String, Any>))
        // Set by the show callback and read when the result arrives, so isSuccess is 1 only if
        // showing reported true.
        var isShowSuccessCallback = false
        builder.setOnShowCallback { isShowSuccessCallback = it }
        builder.setOnResultCallback {
            val map = mapOf(
                "isSuccess" to if (isShowSuccessCallback) 1 else 0,
                "closeType" to it?.get("close_type"),
                "extData" to it
            )
            callback?.call(map)
        }
        builder.build().showHummerDialog()
    }

}
