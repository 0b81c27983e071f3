package com.lorretro.sfcar.business.waitservice.waitmenu

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.waitservice.waitcancel.KFSFCWaitCancelRouting
import com.lorretro.sfcar.common.util.createAndAttachChildRouter

@Keep
class KFSFCWaitMenuRouter(
    interactor: KFSFCWaitMenuInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCWaitMenuDependency
) : QURouter<KFSFCWaitMenuInteractable>(interactor, childBuilders, dependency),
    KFSFCWaitMenuRouting,
    KFSFCWaitMenuRoutable {

    /**
     * Attached in didLoad, so the cancel scheme finds its router in the tree.
     */
    private var waitCancelRouting: KFSFCWaitCancelRouting? = null

    override fun didLoad() {
        super.didLoad()
        waitCancelRouting = createAndAttachChildRouter(waitCancelRouting, "KFSFCWaitCancelRouting")
    }

    override fun getMenuView(): View? {
        return interactor.getMenuView()
    }
}
