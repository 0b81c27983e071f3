/*
 * Marker dependency type for the wait-service page; it adds no members.
 */
package com.lorretro.djcar.business.waitservice.page

import com.didi.bird.base.QUDependency

interface KFDJWaitServiceDependency : QUDependency {
}
