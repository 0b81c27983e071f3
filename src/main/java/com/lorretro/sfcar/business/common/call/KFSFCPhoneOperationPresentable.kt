/*
 * Marker interface that ties QUPresentable to its matching presentable listener type and adds no
 * members.
 */
package com.lorretro.sfcar.business.common.call

import com.didi.bird.base.QUPresentable

interface KFSFCPhoneOperationPresentable : QUPresentable<KFSFCPhoneOperationPresentableListener> {
}
