/*
 * Callback contract reporting a click together with the clicked invite button's data.
 */
package com.lorretro.sfcar.business.invite.inviteconfirm

import com.didi.bird.base.QUPresentableListener
import com.lorretro.sfcar.common.net.model.KSFCOrderDetailInviteButtonData

interface KFSFCInviteConfirmPresentableListener : QUPresentableListener {

    /**
     * data may be null, so implementations must handle a missing button model.
     */
    fun onClickButtonCallback(data: KSFCOrderDetailInviteButtonData?)
}
