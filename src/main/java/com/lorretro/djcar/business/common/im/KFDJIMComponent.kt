/*
 * Forwards getPageId to the parent dependency, yielding null whenever that parent does not
 * implement KFDJIMDependency.
 */
package com.lorretro.djcar.business.common.im

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.const_.KFDJPageId

class KFDJIMComponent(dep: QUDependency) :
    QUComponent(dep), KFDJIMDependency {
    override fun getPageId(): KFDJPageId? {
        val dep = parentDep
        return (dep as? KFDJIMDependency)?.getPageId()
    }
}
