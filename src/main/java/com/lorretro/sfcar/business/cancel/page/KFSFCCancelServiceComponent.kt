/*
 * Component that wraps the parent dependency and reports the CancelService page id to this
 * subtree.
 */
package com.lorretro.sfcar.business.cancel.page

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

class KFSFCCancelServiceComponent(dep: QUDependency) : QUComponent(dep), KFSFCCancelServiceDependency {
    override fun getPageId(): KFSFCPageId = KFSFCPageId.CancelService
}
