/*
 * Actions a panel listener can call on the panel and its guide style.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

interface IPanelStateCallback {
    fun setPanelGotoBottom()
    fun setSmartRecommendViewBottom(bottom:Int)
    fun onGuideStyleChange(hasBackground:Boolean)
}
