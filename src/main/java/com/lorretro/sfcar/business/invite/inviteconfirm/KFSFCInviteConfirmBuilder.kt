/*
 * Assembles the invite-confirm feature. It creates a component, a presenter and an interactor,
 * then returns a router built over them. The interactor receives the presenter, and the router
 * receives the interactor and the component, so panel requests flow from the router to the
 * interactor.
 */
package com.lorretro.sfcar.business.invite.inviteconfirm

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCInviteConfirmBuilder :
    QUBuilder<KFSFCInviteConfirmRouting, QUDependency, QUListener>() {

    /**
     * The listener and dependency are cast with as?. If either has the wrong type, the interactor
     * gets null instead of an exception being thrown.
     */
    override fun build(listener: QUListener?): KFSFCInviteConfirmRouting {
        val component = KFSFCInviteConfirmComponent(dependency)
        val presenter = KFSFCInviteConfirmPresenter()
        val interactor =
            KFSFCInviteConfirmInteractor(
                listener as? KFSFCInviteConfirmListener,
                presenter,
                dependency as? KFSFCInviteConfirmDependency
            )
        // The component, not the raw dependency, is passed as the router's dependency. This works
        // because the component implements KFSFCInviteConfirmDependency.
        return KFSFCInviteConfirmRouter(interactor, childBuilders(), component)
    }

    override fun identifier(): String {
        // The identifier is the simple class name of the routing interface.
        return KFSFCInviteConfirmRouting::class.java.simpleName
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        // This feature attaches no child builders.
        return emptyList()
    }
}
