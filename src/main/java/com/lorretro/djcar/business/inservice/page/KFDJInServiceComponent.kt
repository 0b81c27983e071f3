/*
 * Supplies the in-service page id to anything that reads it through KFDJInServiceDependency,
 * wrapping the framework dependency passed in.
 */
package com.lorretro.djcar.business.inservice.page

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.const_.KFDJPageId

/**
 * @description: KFDJInServiceComponent
 */
internal class KFDJInServiceComponent(dep: QUDependency) :
    QUComponent(dep), KFDJInServiceDependency {
    override fun getPageId(): KFDJPageId {
        return KFDJPageId.InService
    }
}
