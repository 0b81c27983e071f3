/*
 * Extends the end-of-service view contract with a header title update and a panel background
 * switch.
 */
package com.zenvinia.onecar.lorretro.template.endservice

interface IEndV2View : IEndView {
    /**
     * 更新头部标题
     */
    fun updateTitle(titleText: String)

    /**
     * 给评价面板加载背景颜色
     */
    fun loadEmotionToUpdatePanelBg(renderResult: Boolean)
}
