/*
 * A contract for receiving a panel-state callback and being told whether the panel is at the
 * bottom.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

interface KFRefactorIPanelStateListener {
    fun setPanelCallback(callback: IKFRefactorPanelStateCallback)
    fun onPanelStateInBottomOrNot(isInBottom: Boolean)
}
