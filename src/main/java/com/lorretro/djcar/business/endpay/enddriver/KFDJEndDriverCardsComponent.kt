/*
 * Gets the page id by asking the parent dependency and hands it on to this unit's children. If the
 * parent is not a KFDJEndDriverCardsDependency, the result is null.
 */
package com.lorretro.djcar.business.endpay.enddriver

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.const_.KFDJPageId

class KFDJEndDriverCardsComponent(dep: QUDependency) : QUComponent(dep), KFDJEndDriverCardsDependency {

    override fun getPageId(): KFDJPageId? {
        return (parentDep as? KFDJEndDriverCardsDependency)?.getPageId()
    }
}
