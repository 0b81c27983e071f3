/*
 * Component for the end-service page: it wraps the given dependency and reports the EndService
 * page id.
 */
package com.lorretro.djcar.business.endservice.page

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.const_.KFDJPageId

internal class KFDJEndServiceComponent(dep: QUDependency) : QUComponent(dep), KFDJEndServiceDependency {
    override fun getPageId(): KFDJPageId = KFDJPageId.EndService
}
