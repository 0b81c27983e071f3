/*
 * Marker dependency type for the cancel-order unit, with no members.
 */
package com.lorretro.djcar.business.waitservice.waitcancel

import com.didi.bird.base.QUDependency

interface KFDJCancelOrderDependency : QUDependency {
}
