/*
 * Marker interface that extends QUListener and adds no members of its own.
 */
package com.lorretro.sfcar.business.common.call

import com.didi.bird.base.QUListener

interface KFSFCPhoneOperationListener : QUListener {
}
