/*
 * Empty presenter contract bound to this module's presentable listener type.
 */
package com.lorretro.sfcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QUPresentable

interface KFSFCMoreOperationPresentable : QUPresentable<KFSFCMoreOperationPresentableListener> {
}
