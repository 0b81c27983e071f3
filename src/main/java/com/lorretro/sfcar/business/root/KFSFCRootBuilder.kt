/*
 * Assembles the top-level node of this flow. build wraps the inherited dependency in a
 * KFSFCRootComponent and creates a KFSFCRootInteractor with no presentable. It then passes both,
 * together with the child builder list, to a KFSFCRootRouter. The identifier string is the same as
 * the name of the routing interface that build returns.
 */
package com.lorretro.sfcar.business.root

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.cancel.page.KFSFCCancelServiceBuilder
import com.lorretro.sfcar.business.endservice.page.KFSFCEndServiceBuilder
import com.lorretro.sfcar.business.estimate.guidepage.KFSFCGuideEstimateBuilder
import com.lorretro.sfcar.business.estimate.page.KFSFCEstimateBuilder
import com.lorretro.sfcar.business.home.page.KFSFCHomeBuilder
import com.lorretro.sfcar.business.inservice.page.KFSFCInServiceBuilder
import com.lorretro.sfcar.business.invite.page.KFSFCInviteBuilder
import com.lorretro.sfcar.business.waitservice.page.KFSFCWaitServiceBuilder

@Keep
class KFSFCRootBuilder : QUBuilder<KFSFCRootRouting, QUDependency, QUListener>() {

    /**
     * Eight page builders, KFSFCWaitServiceBuilder among them, go to the router. build calls this
     * again, and each call creates a new list.
     */
    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> = listOf(
        KFSFCHomeBuilder::class.java,
        KFSFCEstimateBuilder::class.java,
        KFSFCGuideEstimateBuilder::class.java,
        KFSFCWaitServiceBuilder::class.java,
        KFSFCInviteBuilder::class.java,
        KFSFCInServiceBuilder::class.java,
        KFSFCEndServiceBuilder::class.java,
        KFSFCCancelServiceBuilder::class.java,
    )

    override fun identifier(): String = "KFSFCRootRouting"

    override fun build(listener: QUListener?): KFSFCRootRouting {
        val component = KFSFCRootComponent(dependency)
        // The as? casts turn a listener or dependency of any other type into null instead of
        // throwing, so the interactor can receive nulls here.
        val interactor = KFSFCRootInteractor(
            listener = listener as? KFSFCRootListener,
            dependency = dependency as? KFSFCRootDependency
        )
        return KFSFCRootRouter(interactor, childBuilders(), component)
    }
}
