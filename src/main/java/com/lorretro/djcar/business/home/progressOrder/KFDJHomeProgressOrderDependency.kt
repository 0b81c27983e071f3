/*
 * Dependency type for progress order, adding nothing to QUDependency.
 */
package com.lorretro.djcar.business.home.progressOrder

import com.didi.bird.base.QUDependency

interface KFDJHomeProgressOrderDependency: QUDependency
