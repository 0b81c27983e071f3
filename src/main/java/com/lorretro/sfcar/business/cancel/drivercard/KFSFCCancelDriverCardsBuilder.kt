/*
 * Assembles the driver-cards module of the cancel panel. build creates a component over the
 * inherited dependency, a presenter, and an interactor wired to that presenter. It then wraps the
 * interactor in a router together with the child builder list and the component.
 */
package com.lorretro.sfcar.business.cancel.drivercard

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.common.drivercard.operationarea.KFSFCOperationAreaBuilder

@Keep
/**
 * 司机取消行程面板-司机信息卡片子模块builder
 */
class KFSFCCancelDriverCardsBuilder : QUBuilder<KFSFCCancelDriverCardsRouting, QUDependency, QUListener>() {

    /**
     * The operation-area module is the only child. The router receives this list, and the
     * interactor later asks the router for the operation-area view.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> = listOf(KFSFCOperationAreaBuilder::class.java)

    /**
     * 子模块的标识
     */
    override fun identifier(): String = "KFSFCCancelDriverCardsRouting"

    /**
     * 创建component、presenter、interactor，并组装成router
     */
    override fun build(listener: QUListener?): KFSFCCancelDriverCardsRouting {
        val appComponent = KFSFCCancelDriverCardsComponent(dependency)
        val presenter = KFSFCCancelDriverCardsPresenter()
        // The safe casts hand the interactor null, instead of throwing, when the listener or
        // dependency is of another type.
        val interactor = KFSFCCancelDriverCardsInteractor(
                listener = listener as? KFSFCCancelDriverCardsListener,
                presenter = presenter,
                dependency = dependency as? KFSFCCancelDriverCardsDependency
        )
        return KFSFCCancelDriverCardsRouter(
                interactor = interactor, childBuilders = childBuilders(), dependency = appComponent
        )
    }
}
