/*
 * Marker dependency type for map reset, adding nothing beyond QUDependency.
 */
package com.lorretro.pubmodule.bird.resetMap

import com.didi.bird.base.QUDependency

interface KFPubMapResetDependency : QUDependency
