/*
 * Estimate-form dependency contract; it adds no members beyond QUDependency.
 */
package com.lorretro.sfcar.business.estimate.estimateform

import com.didi.bird.base.QUDependency

interface KFSFCEstimateFormDependency : QUDependency {
}
