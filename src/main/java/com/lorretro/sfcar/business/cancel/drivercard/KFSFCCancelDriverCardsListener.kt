package com.lorretro.sfcar.business.cancel.drivercard

import com.didi.bird.base.QUListener

/**
 * 司机取消行程面板-司机信息卡片子模块listener，向外部分发事件
 */
interface KFSFCCancelDriverCardsListener : QUListener
