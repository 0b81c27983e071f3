/*
 * Supplies the safety dependency by forwarding pageId from the parent dependency. The result is
 * null when the parent is not a KFSFCSafetyShieldDependency.
 */
package com.lorretro.sfcar.business.common.safety

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

class KFSFCSafetyShieldComponent(dep: QUDependency) : QUComponent(dep), KFSFCSafetyShieldDependency{
    override val pageId: KFSFCPageId?
        get() =
            (parentDep as? KFSFCSafetyShieldDependency)?.pageId

}
