/*
 * Marks the dependency type that the interactor and router expect; it adds no members.
 */
package com.lorretro.sfcar.business.inservice.instatusinfo

import com.didi.bird.base.QUDependency

interface KFSFInStatusInfoDependency : QUDependency {
}
