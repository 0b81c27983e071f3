package com.lorretro.sfcar.business.cancel.drivercard

import com.didi.bird.base.QUPresentableListener

/**
 * 司机取消行程面板-司机信息卡片子模块可展示接口监听器。
 * view层触发的事件经由该listener给到Presenter层，
 * Presenter层拿到事件后再分发给对应的view和interactor
 */
interface KFSFCCancelDriverCardsPresentableListener : QUPresentableListener {
}
