/*
 * Marker dependency type for the wait-status module, adding no members.
 */
package com.lorretro.djcar.business.waitservice.waitstatus

import com.didi.bird.base.QUDependency

interface KFDJWaitStatusInfoDependency : QUDependency {
}
