/*
 * Dependency type for the selected-cars module; declares nothing beyond QUDependency.
 */
package com.lorretro.djcar.business.waitservice.selectedcars

import com.didi.bird.base.QUDependency

interface KFDJSelectedCarsDependency : QUDependency {

}
