/*
 * Calls the interactor makes on the router: panel delegate methods and the safety view.
 */
package com.lorretro.sfcar.business.invite.page

import android.view.View

import com.didi.bird.base.QURoutable
import com.lorretro.sfcar.common.panel.KFPanelDelegate

interface KFSFCInviteRoutable : QURoutable, KFPanelDelegate {

    fun getSafetyView(): View?
}
