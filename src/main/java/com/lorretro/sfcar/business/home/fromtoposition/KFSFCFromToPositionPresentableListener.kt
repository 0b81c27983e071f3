/*
 * Callbacks the position view sends when the user clicks the view, the origin or the destination.
 */
package com.lorretro.sfcar.business.home.fromtoposition

import com.didi.bird.base.QUPresentableListener

/**
 * 首页起终点位置模块Presentable的监听类
 */
interface KFSFCFromToPositionPresentableListener : QUPresentableListener {
    fun onPositionClick()
    fun onClickFromAddress()
    fun onClickToAddress()
}
