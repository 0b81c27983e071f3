package com.zenvinia.onecar.lorretro.hummer.view

import androidx.fragment.app.DialogFragment
import com.didi.hummer.context.HummerContext
import com.didi.hummer.core.engine.JSValue

/**
 * callback used for creating hummer dialog
 */
interface HummerDialogRenderCallback {
    /**
     * create dialog success
     */
    fun onSucceed(hmContext: HummerContext, jsPage: JSValue, hummerDialog: DialogFragment)

    /**
     * create dialog failed
     */
    fun onFailed(e: Exception)
}
