/*
 * Supplies the end pay page's dependency on top of the shared component, reporting NotPayService
 * as the page id.
 */
package com.lorretro.djcar.business.endpay.page

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.const_.KFDJPageId

class KFDJEndPayComponent(dep: QUDependency) : QUComponent(dep), KFDJEndPayDependency {
    override fun getPageId(): KFDJPageId {
        return KFDJPageId.NotPayService
    }
}
