/*
 * Assembles the in-status info unit: build makes a component from the shared dependency, a
 * presenter, an interactor wired to both, and a router that owns them. The unit has no child
 * units.
 */
package com.lorretro.sfcar.business.inservice.instatusinfo

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUListener

@Keep
class KFSFInStatusInfoBuilder : QUBuilder<KFSFInStatusInfoRouting, QUDependency, QUListener>() {
    override fun identifier(): String {
        return "KFSFInStatusInfoRouting"
    }

    override fun build(listener: QUListener?): KFSFInStatusInfoRouting {
       val component = KFSFInStatusInfoComponent(dependency)
       val presenter = KFSFInStatusInfoPresenter()
       // Both casts use as?, so a listener or dependency of another type reaches the interactor as
       // null instead of throwing.
       val interactor = KFSFInStatusInfoInteractor(listener as? KFSFInStatusInfoListener, presenter, dependency as? KFSFInStatusInfoDependency)
       return KFSFInStatusInfoRouter(interactor, childBuilders(), component)
    }

    override fun childBuilders(): List<Class<out QUBuilder<*, *, *>>> {
        return emptyList()
    }

}
