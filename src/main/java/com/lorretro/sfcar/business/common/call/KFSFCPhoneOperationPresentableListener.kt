/*
 * Marker interface that extends QUPresentableListener without declaring any members.
 */
package com.lorretro.sfcar.business.common.call

import com.didi.bird.base.QUPresentableListener

interface KFSFCPhoneOperationPresentableListener : QUPresentableListener {
}
