/*
 * Dependency component for the end-driver cards. The page id comes from the parent dependency, or
 * is null when that dependency lacks this interface.
 */
package com.lorretro.sfcar.business.endservice.enddriver

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

class KFSFCEndDriverCardsComponent(dep: QUDependency) :
    QUComponent(dep),
    KFSFCEndDriverCardsDependency {
    override fun getPageId(): KFSFCPageId? {
            return (parentDep as? KFSFCEndDriverCardsDependency)?.getPageId()
        }
}
