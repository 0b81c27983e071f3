/*
 * Assembles the invite-trip info card. build wires a component, a presenter and an interactor
 * together, then returns a router that hands out the card's panel item. No child builders are
 * registered.
 */
package com.lorretro.sfcar.business.invite.invitetrip

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCInviteTripInfoBuilder : QUBuilder<KFSFCInviteTripInfoRouting, QUDependency, QUListener>() {
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFSFCInviteTripInfoRouting"
    }

    override fun build(listener: QUListener?): KFSFCInviteTripInfoRouting {

        val component = KFSFCInviteTripInfoComponent(dep = dependency)
        val presenter = KFSFCInviteTripInfoPresenter()
        // The as? casts give null when the listener or dependency is not of the card's own type,
        // and the interactor then runs without it.
        val interactor = KFSFCInviteTripInfoInteractor(listener = listener as? KFSFCInviteTripInfoListener, presenter = presenter, dependency = dependency as? KFSFCInviteTripInfoDependency)
        return KFSFCInviteTripInfoRouter(interactor = interactor, childBuilders =  childBuilders(), dependency = component)
    }
}
