/*
 * Listener contract toward the node's parent, declaring no callbacks.
 */
package com.lorretro.djcar.business.common.drivercard.driverinfo

import com.didi.bird.base.QUListener

interface KFDJDriverInfoListener : QUListener {
}
