/*
 * Presentable listener contract for this node, declaring no callbacks.
 */
package com.lorretro.djcar.business.common.drivercard.driverinfo

import com.didi.bird.base.QUPresentableListener

interface KFDJDriverInfoPresentableListener : QUPresentableListener {
}
