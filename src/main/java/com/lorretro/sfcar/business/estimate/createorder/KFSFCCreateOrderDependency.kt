/*
 * Dependency type for the create-order unit; it adds no members.
 */
package com.lorretro.sfcar.business.estimate.createorder

import com.didi.bird.base.QUDependency

interface KFSFCCreateOrderDependency : QUDependency
