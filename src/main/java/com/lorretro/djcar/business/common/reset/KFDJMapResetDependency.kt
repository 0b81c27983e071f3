/*
 * Map-reset dependency contract; it declares nothing beyond the framework dependency type.
 */
package com.lorretro.djcar.business.common.reset

import com.didi.bird.base.QUDependency

interface KFDJMapResetDependency : QUDependency {

}
