package com.lorretro.sfcar.business.invite.invitetrip

import com.didi.bird.base.QURoutable

/**
 * 主要作用：
 * 1. 生命周期回调
 */
interface KFSFCInviteTripInfoRoutable : QURoutable {
}
