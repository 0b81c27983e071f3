/*
 * Marker interface that extends QURouting without declaring any members.
 */
package com.lorretro.sfcar.business.common.call

import com.didi.bird.base.QURouting

interface KFSFCPhoneOperationRouting : QURouting {
}
