/*
 * Routes the card's panel-item requests to the interactor. The first achieveItemModel call builds
 * the item, and every call refreshes it from the current order. The load hooks only call the base
 * class.
 */
package com.lorretro.sfcar.business.invite.invitetrip

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.panel.PanelItemModel

@Keep
class KFSFCInviteTripInfoRouter(interactor: KFSFCInviteTripInfoInteractable,
                                childBuilders: List<Class<out QUBuilder<*, *, *>>>,
                                dependency: KFSFCInviteTripInfoDependency)
    : QURouter<KFSFCInviteTripInfoInteractable>(interactor = interactor, childBuilderClasses = childBuilders, dependency = dependency),
    KFSFCInviteTripInfoRouting,
    KFSFCInviteTripInfoRoutable {

    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

}
