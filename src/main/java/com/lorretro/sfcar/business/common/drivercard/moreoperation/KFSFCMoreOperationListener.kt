/*
 * Empty type the builder casts incoming listeners to, else passing null.
 */
package com.lorretro.sfcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QUListener

interface KFSFCMoreOperationListener : QUListener {
}
