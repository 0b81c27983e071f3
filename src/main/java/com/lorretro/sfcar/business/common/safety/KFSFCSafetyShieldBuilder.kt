/*
 * Assembles the safety shield unit. build creates a component from the inherited dependency, a
 * fresh presenter and an interactor wired to both, then hands them to a KFSFCSafetyShieldRouter
 * together with the child builders. KFSFCShareBuilder is the only child builder declared.
 */
package com.lorretro.sfcar.business.common.safety

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener
import com.lorretro.sfcar.business.common.share.KFSFCShareBuilder

@Keep
class KFSFCSafetyShieldBuilder(): QUBuilder<KFSFCSafetyShieldRouting, QUDependency, QUListener>() {
    override fun identifier(): String {
        return "KFSFCSafetyShieldRouting"
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return listOf(KFSFCShareBuilder::class.java)
    }

    override fun build(listener: QUListener?): KFSFCSafetyShieldRouting {
        val componentNew = KFSFCSafetyShieldComponent(dependency)
        val presenter = KFSFCSafetyShieldPresenter()
        // The as? casts give null instead of throwing when the listener or dependency does not
        // implement the safety interfaces. In that case the interactor uses KFSFCPageId.None as
        // its page.
        val interactor = KFSFCSafetyShieldInteractor(listener as? KFSFCSafetyShieldListener,
            presenter, dependency as? KFSFCSafetyShieldDependency)
        return KFSFCSafetyShieldRouter(interactor, childBuilders(), componentNew)
    }

}
