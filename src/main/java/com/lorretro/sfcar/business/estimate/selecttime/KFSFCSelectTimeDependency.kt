/*
 * Dependency type of the select-time unit; it adds no members to the base dependency.
 */
package com.lorretro.sfcar.business.estimate.selecttime

import com.didi.bird.base.QUDependency

interface KFSFCSelectTimeDependency : QUDependency {
}
