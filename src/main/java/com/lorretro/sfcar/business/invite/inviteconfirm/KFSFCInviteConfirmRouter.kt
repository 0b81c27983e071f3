/*
 * Router for invite-confirm. It keeps the base load and unload behaviour and answers panel item
 * requests. Single item models are forwarded to the interactor, while the multi-item and
 * card-render hooks fall back to the routing interface's default implementations.
 */
package com.lorretro.sfcar.business.invite.inviteconfirm

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.didi.casper.core.business.model.CACasperCardModel
import com.lorretro.sfcar.common.panel.PanelItemModel

@Keep
class KFSFCInviteConfirmRouter(
    interactor: KFSFCInviteConfirmInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCInviteConfirmDependency
) : QURouter<KFSFCInviteConfirmInteractable>(
    interactor,
    childBuilders,
    dependency
), KFSFCInviteConfirmRouting, KFSFCInviteConfirmRoutable {

    /**
     * Only delegates to QURouter's didLoad. It adds no behaviour of its own.
     */
    override fun didLoad() {
        super<QURouter>.didLoad()
    }

    /**
     * Only delegates to QURouter's didUnload.
     */
    override fun didUnload() {
        super<QURouter>.didUnload()
    }

    /**
     * The single panel item model comes from the interactor.
     */
    override fun achieveItemModel(): PanelItemModel? {
        return interactor.achieveItemModel()
    }

    /**
     * Multi-item models use the routing interface's default, not the interactor.
     */
    override fun achieveMultiItemModel(): ArrayList<PanelItemModel>? {
        return super<KFSFCInviteConfirmRouting>.achieveMultiItemModel()
    }

    /**
     * Card rendering is also left to the routing interface's default.
     */
    override fun customizedRenderItem(model: CACasperCardModel?): CACasperCardModel? {
        return super<KFSFCInviteConfirmRouting>.customizedRenderItem(model)
    }
}
