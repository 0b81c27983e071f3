/*
 * Empty type the builder returns as the unit's routing handle.
 */
package com.lorretro.sfcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QURouting

interface KFSFCMoreOperationRouting : QURouting {
}
