/*
 * Creates the invite-trip card view on the first request and returns that same instance from then
 * on, so every caller shares one view.
 */
package com.lorretro.sfcar.business.invite.invitetrip

import android.view.View
import com.lorretro.sfcar.business.invite.invitetrip.view.KFSFCInviteTripView
import com.lorretro.sfcar.business.invite.invitetrip.view.KFSFCInviteTripViewData
import com.lorretro.sfcar.common.util.getContext

class KFSFCInviteTripInfoPresenter : KFSFCInviteTripInfoPresentable {

    override var listener: KFSFCInviteTripInfoPresentableListener? = null

    var view : KFSFCInviteTripView? = null

    override fun getInviteTripInfoView(inviteTripViewData: KFSFCInviteTripViewData?): View? {
        // Built once from getContext, and reused by every later call.
        if (view == null) {
            view = KFSFCInviteTripView(context = getContext())
        }
        // Null data leaves the view's contents untouched, and the interactor's no-argument call
        // relies on that.
        if (inviteTripViewData != null) {
            view?.setInviteTripData(inviteTripViewData)
        }
        return view
    }

}
