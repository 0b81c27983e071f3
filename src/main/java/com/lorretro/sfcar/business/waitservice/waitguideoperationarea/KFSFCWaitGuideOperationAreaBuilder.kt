/*
 * Assembles the wait guide operation area node. build creates a component around the parent
 * dependency, a fresh presenter, and an interactor linked to both. It then hands them to a router
 * together with the single child builder, which is for prepay.
 */
package com.lorretro.sfcar.business.waitservice.waitguideoperationarea

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.waitservice.prepay.KFSFCPrepayBuilder

@Keep
class KFSFCWaitGuideOperationAreaBuilder : QUBuilder<KFSFCWaitGuideOperationAreaRouting, QUDependency, QUListener>() {

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(KFSFCPrepayBuilder::class.java)
    }

    override fun identifier(): String {
        return "KFSFCWaitGuideOperationAreaRouting"
    }

    override fun build(listener: QUListener?): KFSFCWaitGuideOperationAreaRouting {
        val buildComponent = KFSFCWaitGuideOperationAreaComponent(dependency)
        val view = KFSFCWaitGuideOperationAreaPresenter()
        // The as? casts turn a listener or dependency of the wrong type into null rather than
        // throwing, so the interactor can end up with neither.
        val interactor = KFSFCWaitGuideOperationAreaInteractor(listener as? KFSFCWaitGuideOperationAreaListener,
            view,
            dependency as? KFSFCWaitGuideOperationAreaDependency
        )
        return KFSFCWaitGuideOperationAreaRouter(interactor, childBuilders(), buildComponent)
    }

}
