/*
 * Dependency type for the waiting page that combines QUDependency with KFSFCIMDependency and
 * declares no members.
 */
package com.lorretro.sfcar.business.waitservice.page

import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.common.im.KFSFCIMDependency

interface KFSFCWaitServiceDependency :
    QUDependency, KFSFCIMDependency {
}
