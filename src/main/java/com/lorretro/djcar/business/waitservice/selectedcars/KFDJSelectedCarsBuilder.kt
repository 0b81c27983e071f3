/*
 * Assembles the selected-cars module from a component wrapping the given dependency, a presenter,
 * an interactor and a router, then returns the router.
 */
package com.lorretro.djcar.business.waitservice.selectedcars

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

/**
 * 已派车 模块Builder
 */
@Keep
class KFDJSelectedCarsBuilder :
    QUBuilder<KFDJSelectedCarsRouting, QUDependency, QUListener>() {

    /**
     * Returns the routing's simple name, the same string the wait-service router uses when
     * attaching this child.
     */
    override fun identifier(): String {
        return KFDJSelectedCarsRouting::class.java.simpleName
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf()
    }

    override fun build(listener: QUListener?): KFDJSelectedCarsRouting {
        val component = KFDJSelectedCarsComponent(dependency)
        val presenter = KFDJSelectedCarsPresenter()
        // Safe casts turn a listener or dependency of another type into null rather than throwing.
        val interactor = KFDJSelectedCarsInteractor(
            listener = listener as? KFDJSelectedCarsListener,
            presenter = presenter,
            dependency = dependency as? KFDJSelectedCarsDependency
        )
        var router = KFDJSelectedCarsRouter(interactor, childBuilders(), component)

        return router
    }
}
