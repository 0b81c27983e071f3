/*
 * Dependency type for the estimate form; it adds no members.
 */
package com.lorretro.djcar.business.estimate.estimate

import com.didi.bird.base.QUDependency

interface KFDJEstimateFormDependency : QUDependency {
}
