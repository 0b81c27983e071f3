/*
 * Optional panel update hooks with empty default bodies, so implementers override only what they
 * need.
 */
package com.lorretro.sfcar.common.panel

interface KFUpdatePanelDelegate {

    fun updateCommunicateView(model: PanelItemModel, willStartCallBack: ((Int) -> Unit)? = null, endCallBack: (() -> Unit)? = null) {}

    fun updateLeftAndRightSuspendViews(isInit: Boolean = false) {}
}
