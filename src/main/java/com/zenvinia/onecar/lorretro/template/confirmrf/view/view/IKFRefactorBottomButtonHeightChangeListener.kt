/*
 * Listener that receives a height value through onHeightChange.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

/**
 * 自身状态感知回调
 */
interface IKFRefactorBottomButtonHeightChangeListener {

    fun onHeightChange(curHeight: Int)
}
