/*
 * Builds the invite page's child tree. When loaded, it creates and attaches five child routers
 * (trip info, driver cards, invite confirm, safety shield and map reset), each identified by a
 * routing name string. Panel items are collected from those children, and the safety view is read
 * from the safety shield child.
 */
package com.lorretro.sfcar.business.invite.page

import android.view.View

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.common.drivercard.drivercards.KFSFCDriverCardsRouting
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldRouter
import com.lorretro.sfcar.business.invite.inviteconfirm.KFSFCInviteConfirmRouter
import com.lorretro.sfcar.business.invite.invitetrip.KFSFCInviteTripInfoRouter
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetRouting
import com.lorretro.sfcar.common.util.createAndAttachChildRouter
import com.lorretro.sfcar.common.util.getChildQUItemModelArray

/**
 * KFSFCInviteRouter
 * 待接/同行 页的　Router
 */
@Keep
class KFSFCInviteRouter(
        interactor: KFSFCInviteInteractable,
        childBuilders: List<Class<out QUBuilder<*, *, *>>>,
        dependency: KFSFCInviteDependency
) : QURouter<KFSFCInviteInteractable>(interactor, childBuilders, dependency)
        ,KFSFCInviteRouting,
        KFSFCInviteRoutable {

    /**
     * All five stay null until didLoad assigns them.
     */
    private var inviteTripRouter: KFSFCInviteTripInfoRouter? = null
    private var driverCardRouter: KFSFCDriverCardsRouting? = null
    private var inviteConfirmRouter: KFSFCInviteConfirmRouter? = null
    private var safeRouter: KFSFCSafetyShieldRouter? = null
    private var mapResetRouting: KFSFCMapResetRouting?=null

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        // Items are gathered from the child routers attached to this router.
        return getChildQUItemModelArray(this)
    }

    override fun didLoad() {
        super.didLoad()
        // The current field value is passed in and the returned router is stored back, one call
        // per child.
        inviteTripRouter = createAndAttachChildRouter(this, inviteTripRouter,
                "KFSFCInviteTripInfoRouting")
        driverCardRouter = createAndAttachChildRouter(this, driverCardRouter,
            "KFSFCDriverCardsRouting")
        inviteConfirmRouter = createAndAttachChildRouter(this, inviteConfirmRouter,
                "KFSFCInviteConfirmRouting")
        safeRouter = createAndAttachChildRouter(this, safeRouter,
            "KFSFCSafetyShieldRouting")
        mapResetRouting=createAndAttachChildRouter(this,mapResetRouting,"KFSFCMapResetRouting")
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun getSafetyView(): View? {
        // Null before didLoad has attached the safety shield child.
        return safeRouter?.safetyView
    }
}
