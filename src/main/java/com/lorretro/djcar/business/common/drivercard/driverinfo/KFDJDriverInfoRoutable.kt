/*
 * Routable contract for this node, declaring nothing beyond QURoutable.
 */
package com.lorretro.djcar.business.common.drivercard.driverinfo

import com.didi.bird.base.QURoutable

interface KFDJDriverInfoRoutable : QURoutable {
}
