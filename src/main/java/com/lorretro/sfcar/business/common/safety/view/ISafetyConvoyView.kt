package com.lorretro.sfcar.business.common.safety.view

import android.view.View
import com.dalterio.sdk.safetyguard.api.ISceneParameters

/**
 * Stands in for the missing view contract of the hitch safety shield (SafetyConvoyView): the
 * shield view, its refreshes, and the listener that hears what the user does on it.
 */
interface ISafetyConvoyView {
    val view: View

    fun setSceneParametersCallBack(callBack: ISceneParameters)

    fun setListener(listener: SafetyConvoyListener)

    fun refreshBoard()

    fun refreshShield()

    fun dismissConvoyWindow()

    /** Acts as if the shield were tapped. */
    fun onSafetyClick()

    interface SafetyConvoyListener {
        fun onBubbleExpanded()
        fun onShowDialog()
        fun onDismissDialog()
        fun onShareClick(oid: String, isFromShield: Boolean)
        fun beforeShowDialog()
        fun onAlarmClick(type: Int)
        fun onOpenUpdateDialog()
        fun onOpenWebView(url: String, id: String, isButton: Boolean)
    }
}
