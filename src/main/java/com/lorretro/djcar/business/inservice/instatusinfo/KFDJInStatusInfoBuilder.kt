/*
 * Assembles the in-status info module: build creates a component from the injected dependency, a
 * presenter and an interactor, then wraps them in a router that it returns. The module has no
 * child builders, and its identifier is the routing interface's simple class name.
 */
package com.lorretro.djcar.business.inservice.instatusinfo

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFDJInStatusInfoBuilder : QUBuilder<KFDJInStatusInfoRouting, QUDependency, QUListener>() {
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return KFDJInStatusInfoRouting::class.java.simpleName
    }

    override fun build(listener: QUListener?): KFDJInStatusInfoRouting {
        val component = KFDJInStatusInfoComponent(dependency)
        val presenter = KFDJInStatusInfoPresenter()
        // The as? casts pass null to the interactor, instead of throwing, when the listener or
        // dependency is of another type.
        val interactor = KFDJInStatusInfoInteractor(
            listener as? KFDJInStatusInfoListener,
            presenter,
            dependency as? KFDJInStatusInfoDependency
        )
        return KFDJInStatusInfoRouter(interactor, childBuilders(), component)
    }
}
