/*
 * Routing interface for IM, adding nothing to QURouting.
 */
package com.lorretro.djcar.business.common.im

import com.didi.bird.base.QURouting

interface KFDJIMRouting : QURouting {
}
