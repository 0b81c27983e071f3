/*
 * Optional hooks for refreshing the communicate view and the side suspend views; both default to
 * no-ops, so implementers override only what they need.
 */
package com.lorretro.pubmodule.panel

interface KFUpdatePanelDelegate {

    fun updateCommunicateView(model: PanelItemModel,
                              willStartCallBack: ((height: Int) -> Unit)? = null,
                              endCallBack: (() -> Unit)? = null) { }
    fun updateLeftAndRightSuspendViews(isInit: Boolean = false) { }
}
