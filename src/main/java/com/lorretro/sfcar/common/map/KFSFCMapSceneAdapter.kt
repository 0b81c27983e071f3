package com.lorretro.sfcar.common.map

import com.lorretro.sfcar.common.map.listener.IKFSFCConfirmMapScene
import com.lorretro.sfcar.common.map.listener.IKFSFCHomeMapScene
import com.lorretro.sfcar.common.map.listener.IKFSFCInvitedAndCancelMapScene
import com.lorretro.sfcar.common.map.mapscene.KFSFCCancelServiceMapScene
import com.lorretro.sfcar.common.map.mapscene.KFSFCEndMapPageScene
import com.lorretro.sfcar.common.map.mapscene.KFSFCServiceMapScene

/**
 * 地图场景适配器，将不同页面的地图场景单独抽离开来。
 */
class KFSFCMapSceneAdapter(
    var homeMapScene: IKFSFCHomeMapScene? = null,
    var confirmMapScene: IKFSFCConfirmMapScene? = null,
    var invitedAndCancelMapScene: IKFSFCInvitedAndCancelMapScene? = null,
    var serviceMapScene: KFSFCServiceMapScene? = null,
    var endServiceMapScene: KFSFCEndMapPageScene? = null,
    var cancelServiceMapScene: KFSFCCancelServiceMapScene? = null
)
