/*
 * Marker interface that extends QURoutable without declaring any members.
 */
package com.lorretro.sfcar.business.common.call

import com.didi.bird.base.QURoutable

interface KFSFCPhoneOperationRoutable : QURoutable {
}
