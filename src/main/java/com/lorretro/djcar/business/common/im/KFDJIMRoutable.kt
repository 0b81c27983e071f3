/*
 * Routable interface for IM, adding nothing to QURoutable.
 */
package com.lorretro.djcar.business.common.im

import com.didi.bird.base.QURoutable

interface KFDJIMRoutable: QURoutable {
}
