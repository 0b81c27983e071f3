/*
 * Presenter contract that supplies the invite-confirm view. Because viewData defaults to null,
 * callers can get the view without rebinding it.
 */
package com.lorretro.sfcar.business.invite.inviteconfirm

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.invite.inviteconfirm.view.KFSFCInviteConfirmViewData

interface KFSFCInviteConfirmPresentable : QUPresentable<KFSFCInviteConfirmPresentableListener> {
    /**
     * 获取视图
     *
     * @param viewData 业务数据
     */
    fun getInviteConfirmView(viewData: KFSFCInviteConfirmViewData? = null): View?
}
