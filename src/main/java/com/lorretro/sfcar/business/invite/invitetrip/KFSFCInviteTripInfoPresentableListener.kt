package com.lorretro.sfcar.business.invite.invitetrip

import com.didi.bird.base.QUPresentableListener

/**
 * 主要作用：
 * 1. presentable数据响应的接口回调
 */
interface KFSFCInviteTripInfoPresentableListener : QUPresentableListener {

}
