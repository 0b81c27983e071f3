/*
 * Assembles the home feeds module. It wraps the dependency in a component, creates a fresh
 * presenter and an interactor that receives both, and then hands them to a router that has no
 * child builders.
 */
package com.lorretro.sfcar.business.home.feeds

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFCHomeFeedsBuilder : QUBuilder<KFSFCHomeFeedsRouting, QUDependency, QUListener>() {
    override fun build(listener: QUListener?): KFSFCHomeFeedsRouting {
        val component = KFSFCHomeFeedsComponent(dependency)
        val vc = KFSFCHomeFeedsPresenter()
        // The as? casts give null instead of throwing when the listener or dependency are not the
        // feeds-specific types.
        val interactor = KFSFCHomeFeedsInteractor(
            listener = listener as? KFSFCHomeFeedsListener,
            presenter = vc,
            dependency = dependency as? KFSFCHomeFeedsDependency
        )
        return KFSFCHomeFeedsRouter(interactor, childBuilders(), component)
    }

    override fun identifier(): String = "KFSFCHomeFeedsRouting"

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf()
    }
}
