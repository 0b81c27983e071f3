/*
 * Creates the invite-confirm view lazily and returns the same instance on every later call. It
 * rebinds the view only when data is supplied.
 */
package com.lorretro.sfcar.business.invite.inviteconfirm

import android.view.View
import com.lorretro.sfcar.business.invite.inviteconfirm.view.KFSFCInviteConfirmView
import com.lorretro.sfcar.business.invite.inviteconfirm.view.KFSFCInviteConfirmViewData
import com.lorretro.sfcar.common.util.context

class KFSFCInviteConfirmPresenter : KFSFCInviteConfirmPresentable {

    override var listener: KFSFCInviteConfirmPresentableListener? = null

    /**
     * Null until the first getInviteConfirmView call. After that it keeps the single instance.
     */
    var view: KFSFCInviteConfirmView? =null
    override fun getInviteConfirmView(viewData: KFSFCInviteConfirmViewData?): View? {
        // The view is created once with the imported context and reused afterwards.
        if (view == null) {
            view = KFSFCInviteConfirmView(context)
        }
        // A null viewData leaves whatever data was bound earlier still on screen.
        viewData?.let {
            view?.setInviteConfirmInfoData(it)
        }
        return view
    }
}
