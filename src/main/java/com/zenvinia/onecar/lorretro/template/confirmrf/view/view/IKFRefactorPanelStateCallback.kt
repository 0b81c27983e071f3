/*
 * Callback through which the panel passes a bottom offset, changes to the guide background and a
 * request to go to the bottom.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

/**
 * 面板状态感知回调
 */
interface IKFRefactorPanelStateCallback {

    fun setSmartRecommendViewBottom(bottom: Int)

    fun onGuideStyleChange(hasBackground: Boolean)

    fun setPanelGotoBottom()

}
