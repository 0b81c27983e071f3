/*
 * Supplies the IM page id by forwarding to the parent dependency, and returns null when that
 * parent isn't an IM dependency.
 */
package com.lorretro.sfcar.business.common.im

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

class KFSFCIMComponent(dep: QUDependency) : QUComponent(dep), KFSFCIMDependency {

    override fun getPageId(): KFSFCPageId? {
        return (parentDep as? KFSFCIMDependency)?.getPageId()
    }


}
