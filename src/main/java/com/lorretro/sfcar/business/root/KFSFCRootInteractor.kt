/*
 * Interactor for the root node. KFSFCRootBuilder builds it with only a listener and a dependency,
 * so its presentable stays null, and KFSFCRootRouter.initBird activates it. It also acts as a
 * listener and a presentable listener. Every lifecycle override only forwards to its superclass,
 * so all of its behaviour is inherited.
 */
package com.lorretro.sfcar.business.root

import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener

class KFSFCRootInteractor(
    listener: KFSFCRootListener? = null,
    presentable: KFSFCRootPresentable? = null,
    dependency: KFSFCRootDependency? = null,
) :
    QUInteractor<KFSFCRootPresentable, KFSFCRootRoutable, KFSFCRootListener, KFSFCRootDependency>(
        listener, presentable, dependency
    ),
    KFSFCRootInteractable,
    QUListener,
    KFSFCRootPresentableListener {

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }

    override fun viewDidLoad(isRecover: Boolean) {
        super.viewDidLoad(isRecover)
    }

    override fun willResignActive() {
        super.willResignActive()
    }

}
