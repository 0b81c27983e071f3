/*
 * Empty marker type the router implements alongside its routing interface.
 */
package com.lorretro.sfcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QURoutable

interface KFSFCMoreOperationRoutable : QURoutable {
}
