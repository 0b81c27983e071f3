package com.lorretro.sfcar.business.invite.invitetrip

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

/**
 * 主要作用：
 * 1. 对外业务方法
 */
interface KFSFCInviteTripInfoRouting : QURouting, KFPanelItemDataDelegate {

}
