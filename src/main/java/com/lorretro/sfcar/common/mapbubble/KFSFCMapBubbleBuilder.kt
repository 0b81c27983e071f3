/*
 * Builds the map-bubble unit by creating the component from the dependency, a presenter, and an
 * interactor wired to both, then wrapping them in a router that has no child builders.
 */
package com.lorretro.sfcar.common.mapbubble

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCMapBubbleBuilder : QUBuilder<KFSFCMapBubbleRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

    override fun identifier(): String {
        return "KFSFCMapBubbleRouting"
    }

    override fun build(listener: QUListener?): KFSFCMapBubbleRouting {
        val component = KFSFCMapBubbleComponent(dependency)
        val presenter = KFSFCMapBubblePresenter()
        // Safe casts mean a listener or dependency of another type reaches the interactor as null
        // instead of throwing.
        val interactor = KFSFCMapBubbleInteractor(
            listener as? KFSFCMapBubbleListener,
            presenter,
            dependency as? KFSFCMapBubbleDependency
        )
        return KFSFCMapBubbleRouter(interactor, childBuilders(), component)
    }

}
