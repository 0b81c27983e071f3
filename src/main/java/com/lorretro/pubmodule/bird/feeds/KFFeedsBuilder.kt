/*
 * Assembles the feeds unit. It builds a component from the dependency, a presenter, and an
 * interactor wired to both, then returns a router that has no child builders.
 */
package com.lorretro.pubmodule.bird.feeds

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFFeedsBuilder: QUBuilder<KFFeedsRouting, QUDependency, QUListener>() {
    override fun build(listener: QUListener?): KFFeedsRouting {
        val component = KFFeedsComponent(dependency)
        val presenter = KFFeedsPresenter()
        // The safe casts pass null instead of failing when the listener or dependency is of
        // another type.
        val interactor = KFFeedsInteractor(listener as? KFFeedsListener, presenter, dependency as? KFFeedsDependency)
        return KFFeedsRouter(interactor, childBuilders(), component)
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFPubFeedsRouting"
    }
}
