/*
 * Declares what the module needs from its parent: an optional page identifier.
 */
package com.lorretro.sfcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

interface KFSFCMoreOperationDependency : QUDependency {
    val pageId: KFSFCPageId?
}
