/*
 * Root interactor: every override here only calls its superclass, so root lifecycle and view
 * events behave exactly as in QUInteractor.
 */
package com.lorretro.djcar.business.root

import com.didi.bird.base.QUContext
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener

class KFDJRootInteractor(listener: KFDJRootListener?=null,
                         presentable: KFDJRootPresentable? = null,
                         dependency: KFDJRootDependency?= null)
    : QUInteractor<KFDJRootPresentable, KFDJRootRoutable, KFDJRootListener, KFDJRootDependency>(listener, presentable, dependency),
KFDJRootInteractable , QUListener ,KFDJRootPresentableListener{
    /**
     * QUInteractor and KFDJRootInteractable both supply an injectParams body, so Kotlin requires
     * this override, and super<QUInteractor> picks the base class version.
     */
    override fun injectParams(quContext: QUContext?) {
        super<QUInteractor>.injectParams(quContext)
    }

    override fun willResignActive() {
        super.willResignActive()
    }

    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun viewDidLoad(isRecoverView: Boolean) {
        super.viewDidLoad(isRecoverView)
    }

    override fun viewDidAppear() {
        super.viewDidAppear()
    }

    override fun viewDidDisappear() {
        super.viewDidDisappear()
    }





}
