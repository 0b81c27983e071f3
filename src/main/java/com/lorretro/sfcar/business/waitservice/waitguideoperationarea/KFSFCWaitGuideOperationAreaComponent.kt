/*
 * Component that wraps the parent QUDependency and exposes it as the wait guide operation area's
 * dependency interface. It adds no members.
 */
package com.lorretro.sfcar.business.waitservice.waitguideoperationarea

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCWaitGuideOperationAreaComponent(dep: QUDependency) : QUComponent(dep),
    KFSFCWaitGuideOperationAreaDependency {

}
