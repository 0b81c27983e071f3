/*
 * Component that passes the parent dependency to QUComponent and exposes it as a driver cards
 * dependency.
 */
package com.lorretro.sfcar.business.common.drivercard.drivercards

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

class KFSFCDriverCardsComponent(val dep: QUDependency) : QUComponent(dep), KFSFCDriverCardsDependency {

    /**
     * Delegates to the parent dependency and returns null when the parent does not implement
     * KFSFCDriverCardsDependency.
     */
    override fun getPageId(): KFSFCPageId? {
        return (parentDep as? KFSFCDriverCardsDependency)?.getPageId()
    }
}
