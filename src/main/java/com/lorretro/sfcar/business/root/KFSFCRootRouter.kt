/*
 * Router that KFSFCRootBuilder returns. It passes the interactor, the child builder classes and
 * the component straight to QURouter.
 */
package com.lorretro.sfcar.business.root

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter

@Keep
class KFSFCRootRouter(
    interactor: KFSFCRootInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCRootDependency
) :  QURouter<KFSFCRootInteractable>(interactor, childBuilders, dependency),
    KFSFCRootRouting,
    KFSFCRootRoutable {

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * Activates the interactor directly, with no other setup first.
     */
    override fun initBird() {
        interactor.activate()
    }
}
