/*
 * Dependency type for the cancel-trip-info unit; it adds no members.
 */
package com.lorretro.sfcar.business.cancel.canceltripinfo

import com.didi.bird.base.QUDependency

interface KFSFCCancelTripInfoDependency : QUDependency
