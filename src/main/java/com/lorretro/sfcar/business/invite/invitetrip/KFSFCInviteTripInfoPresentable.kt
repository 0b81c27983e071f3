/*
 * Presenter contract: one method returns the card view, first filling it with trip data when data
 * is given.
 */
package com.lorretro.sfcar.business.invite.invitetrip

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.invite.invitetrip.view.KFSFCInviteTripViewData

interface KFSFCInviteTripInfoPresentable : QUPresentable<KFSFCInviteTripInfoPresentableListener> {
    fun getInviteTripInfoView(inviteTripViewData: KFSFCInviteTripViewData? = null) : View?
}
