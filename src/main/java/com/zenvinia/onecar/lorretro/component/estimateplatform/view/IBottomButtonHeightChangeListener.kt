/*
 * Listener that is told the new height of the bottom operation area.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

/**
 * 底部操作区域高度改变
 */
interface IBottomButtonHeightChangeListener {

    fun onHeightChange(curHeight: Int)
}
