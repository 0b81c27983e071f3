/*
 * Supplies the bill card's dependency by passing getPageId on to the parent dependency, which
 * gives null when the parent does not implement this interface.
 */
package com.lorretro.sfcar.business.endservice.bill

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

class KFSFCEndBillCardComponent(dep: QUDependency) :
    QUComponent(dep), KFSFCEndBillCardDependency {
    override fun getPageId(): KFSFCPageId? =
            (parentDep as? KFSFCEndBillCardDependency)?.getPageId()

}
