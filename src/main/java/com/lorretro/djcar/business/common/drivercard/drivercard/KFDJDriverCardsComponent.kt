/*
 * Passes the parent dependency down to children. getPageId reads it from the parent when the
 * parent implements KFDJDriverCardsDependency, and gives null otherwise.
 */
package com.lorretro.djcar.business.common.drivercard.drivercard

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.const_.KFDJPageId

class KFDJDriverCardsComponent(dep: QUDependency) : QUComponent(dep), KFDJDriverCardsDependency {

    override fun getPageId(): KFDJPageId? =
        (parentDep as? KFDJDriverCardsDependency)?.pageId
}
