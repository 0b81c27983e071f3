/*
 * Dependency interface for the wait guide operation area; it declares nothing beyond QUDependency.
 */
package com.lorretro.sfcar.business.waitservice.waitguideoperationarea

import com.didi.bird.base.QUDependency

interface KFSFCWaitGuideOperationAreaDependency : QUDependency {


}
