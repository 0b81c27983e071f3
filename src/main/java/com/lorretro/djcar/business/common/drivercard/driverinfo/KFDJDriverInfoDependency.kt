/*
 * Dependency contract for the driver info node, declaring no members.
 */
package com.lorretro.djcar.business.common.drivercard.driverinfo

import com.didi.bird.base.QUDependency

interface KFDJDriverInfoDependency: QUDependency {
}
