/*
 * Supplies the page id to children. It forwards the request to the parent dependency when that
 * implements KFSFCEndCardsDependency, and reports null otherwise.
 */
package com.lorretro.sfcar.business.endservice.endcard

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

class KFSFCEndCardsComponent(dep: QUDependency) : QUComponent(dep), KFSFCEndCardsDependency {
    override fun getPageId(): KFSFCPageId? {
            return if (parentDep is KFSFCEndCardsDependency) {
                (parentDep as KFSFCEndCardsDependency).getPageId()
            } else null
        }
}
