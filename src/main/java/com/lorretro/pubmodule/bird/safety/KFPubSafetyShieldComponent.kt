/*
 * Supplies the shield dependency by forwarding getPageId to the parent dependency, and returns
 * null when the parent is not a KFPubSafetyShieldDependency.
 */
package com.lorretro.pubmodule.bird.safety

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.pubmodule.bird.safety.util.KFPubPageId

class KFPubSafetyShieldComponent(dep: QUDependency) :
    QUComponent(dep), KFPubSafetyShieldDependency {

    override fun getPageId(): KFPubPageId? {
        return (parentDep as? KFPubSafetyShieldDependency)?.getPageId()
    }
}
