/*
 * Forwards getPageId to the parent dependency, yielding null when that parent is not a
 * KFDJEndCardsDependency.
 */
package com.lorretro.djcar.business.endpay.endcard

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.const_.KFDJPageId

class KFDJEndCardsComponent(dep: QUDependency) : QUComponent(dep), KFDJEndCardsDependency {

    override fun getPageId(): KFDJPageId? = (parentDep as? KFDJEndCardsDependency)?.getPageId()
}
