/*
 * Assembles the invite page for the QU builder framework. It declares the child builders mounted
 * under the page, an identifier and a URL scheme. Its build method then wires the component,
 * fragment, interactor and router together. The router receives the same child builder list, so
 * the page's children are defined only here.
 */
package com.lorretro.sfcar.business.invite.page

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.common.drivercard.drivercards.KFSFCDriverCardsBuilder
import com.lorretro.sfcar.business.common.safety.KFSFCSafetyShieldBuilder
import com.lorretro.sfcar.business.invite.inviteconfirm.KFSFCInviteConfirmBuilder
import com.lorretro.sfcar.business.invite.invitetrip.KFSFCInviteTripInfoBuilder
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetBuilder

@Keep
class KFSFCInviteBuilder : QUBuilder<KFSFCInviteRouting, QUDependency, QUListener>() {

    /**
     * Returns the builder classes of the page's child modules, from map reset through trip info,
     * driver cards and confirmation to the safety shield.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(
            KFSFCMapResetBuilder::class.java,
            KFSFCInviteTripInfoBuilder::class.java,
            KFSFCDriverCardsBuilder::class.java,
            KFSFCInviteConfirmBuilder::class.java,
            KFSFCSafetyShieldBuilder::class.java
        )
    }

    override fun identifier(): String {
        return "KFSFCInviteRouting"
    }

    override fun scheme(): String {
        return "kfhxztravel://sfc/invite"
    }

    override fun build(parentListener: QUListener?): KFSFCInviteRouting {
        // On the right-hand side, dependency still refers to the inherited builder property,
        // because the local name is not yet in scope. The component wraps it, and since it
        // implements KFSFCInviteDependency, the later as? cast succeeds.
        val dependency = KFSFCInviteComponent(dependency)
        val view = KFSFCInviteFragment()
        // The parent listener is cast with as?, so a parent that is not a KFSFCInviteListener
        // gives the interactor a null listener instead of failing.
        val interactor = KFSFCInviteInteractor(
            parentListener as? KFSFCInviteListener,
            view,
            dependency as? KFSFCInviteDependency
        )

        return KFSFCInviteRouter(
            interactor = interactor,
            childBuilders(),
            dependency = dependency
        )
    }
}
