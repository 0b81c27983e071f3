/*
 * Satisfies the end-service dependency by reporting the EndService page id.
 */
package com.lorretro.sfcar.business.endservice.page

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

class KFSFCEndServiceComponent(dep: QUDependency) : QUComponent(dep), KFSFCEndServiceDependency {
    override fun getPageId(): KFSFCPageId? = KFSFCPageId.EndService
}
