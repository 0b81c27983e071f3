/*
 * Marker type for prepay dependencies that adds nothing to the base dependency.
 */
package com.lorretro.sfcar.business.waitservice.prepay

import com.didi.bird.base.QUDependency

interface KFSFCPrepayDependency : QUDependency {
}
