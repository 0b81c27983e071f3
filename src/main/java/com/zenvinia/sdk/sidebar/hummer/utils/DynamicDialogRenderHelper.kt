/*
 * Shows a dynamic dialog from script-side data by copying fields onto a fresh
 * KfDynamicDialogManager builder, wiring callbacks, then building and showing it. showDrnDialog
 * reads a typed model, and showHummerDialog reads a loose map through safe casts. Both report to
 * one ICallback on close and on back key, tagging each report with whether the show callback last
 * reported success.
 */
package com.zenvinia.sdk.sidebar.hummer.utils

import android.content.Context
import com.didi.hummer.core.engine.base.ICallback
import com.lorretro.libdynamic.viewmanager.KfDynamicDialogManager

object DynamicDialogRenderHelper {

    fun showDrnDialog(context: Context?, data: KfDynamicDialogManager.KfDynamicDialogModel?, callback: ICallback?) {
        val builder = KfDynamicDialogManager.Builder()
        // 记录弹窗展示是否成功，控制弹窗关闭回调
        var isShowSuccess = false
        if (context != null) {
            builder.setContext(context)
        }
        builder.setDrnConfig(data?.drnConfig)
        data?.cardId?.let {
            builder.setCardId(it)
        }
        builder.setDialogType(data?.dialogType)
        builder.setDisableCancelOutside(data?.disableCancelOutside)
        builder.setIsHideCloseBtn(data?.isHideCloseBtn)
        // Close and back reports read this captured flag; if the show callback never fires, they
        // send isSuccess 0.
        builder.setShowCallback { isShow ->
            isShowSuccess = isShow
        }
        builder.setCloseCallback { extMap ->
            // onClose
            callback?.call(
                mapOf(
                    "isSuccess" to if (isShowSuccess) 1 else 0,
                    "closeType" to extMap?.get("close_type"),
                    "extData" to extMap
                )
            )
        }
        // The back-key report has no closeType, only a fixed clickArea of 3 in extData, which sets
        // it apart from a close report.
        builder.setKeyCodeBackListener {
            // 返回键onCancel 取消点击
            callback?.call(
                mapOf(
                    "isSuccess" to if (isShowSuccess) 1 else 0,
                    "extData" to mapOf(
                        "clickArea" to 3
                    )
                )
            )
        }
        val info = builder.build()
        info.showDrnDialog()
    }

    fun showHummerDialog(
        context: Context?,
        popupData: MutableMap<Any, Any>?,
        callback: ICallback?
    ) {
        val builder = KfDynamicDialogManager.Builder()
        // 记录弹窗展示是否成功，控制弹窗关闭回调
        var isShowSuccess = false
        // Only a non-null map without hummerJs returns early; a null map carries on, and each read
        // below yields null or its fallback.
        if (popupData != null && popupData.containsKey("hummerJs").not()) {
            //没有hummerJs
            return
        }
        if (context != null) {
            builder.setContext(context)
        }
        builder.setJsUrl(popupData?.get("hummerJs") as? String)
        builder.setCardId((popupData?.get("popupId") as? String) ?: "")
        // "half" maps to type 2; any other value, including a missing or non-string one, maps to
        // 1.
        builder.setDialogType(
            if ((popupData?.get("popupType") as? String) == "half") {
                2
            } else {
                1
            }
        )
        builder.setDisableCancelOutside(popupData?.get("disEnableAutoDismiss") as? Boolean)
        // Only a value stored as Int and equal to 1 hides the button; 1L or "1" fail the safe cast
        // and give false.
        builder.setIsHideCloseBtn((popupData?.get("hideCloseBtn") as? Int) == 1)
        (popupData?.get("rawData") as? Map<String, Any>)?.let {
            // rawData is passed only when it is a Map; the unchecked cast does not check key
            // types.
            builder.setCasperCardParams(it)
        }
        builder.setShowCallback { isShow ->
            isShowSuccess = isShow
        }
        builder.setCloseCallback { extMap ->
            // onClose
            callback?.call(
                mapOf(
                    "isSuccess" to if (isShowSuccess) 1 else 0,
                    "closeType" to extMap?.get("close_type"),
                    "extData" to extMap
                )
            )
        }
        builder.setKeyCodeBackListener {
            // 返回键onCancel 取消点击
            callback?.call(
                mapOf(
                    "isSuccess" to if (isShowSuccess) 1 else 0,
                    "extData" to mapOf(
                        "clickArea" to 3
                    )
                )
            )
        }
        val info = builder.build()
        info.showHummerDialog()
    }

}
