/*
 * Receives whether the panel is at the bottom, and is handed the IPanelStateCallback it can drive.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

interface IPanelStateListener {
    /**
     * 状态改变
     */
    fun onPanelStateInBottomOrNot(isInBottom: Boolean)

    /**
     * 设置CallBack
     */
    fun setPanelCallback(callback: IPanelStateCallback)
}
