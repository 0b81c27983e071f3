/*
 * Empty dependency contract for this module, adding nothing to the base dependency.
 */
package com.lorretro.sfcar.business.home.progressorder

import com.didi.bird.base.QUDependency

interface KFSFCHomeProgressOrderDependency : QUDependency {}
