/*
 * Wraps the parent dependency in a QUComponent and reports InService as the page id for the
 * in-service page.
 */
package com.lorretro.sfcar.business.inservice.page

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

class KFSFCInServiceComponent(dep: QUDependency):
    QUComponent(dep),
    KFSFCInServiceDependency {
    override fun getPageId(): KFSFCPageId = KFSFCPageId.InService
}
