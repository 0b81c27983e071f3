/*
 * Calls the invite view makes on the interactor: panel delegate, safety view lookup and map bottom
 * padding.
 */
package com.lorretro.sfcar.business.invite.page

import android.view.View

import com.didi.bird.base.QUPresentableListener
import com.lorretro.sfcar.common.panel.KFPanelDelegate

interface KFSFCInvitePresentableListener : QUPresentableListener, KFPanelDelegate {

    fun getSafetyView(): View?


    fun setMapBottomPadding(paddingBottom: Int)
}
