/*
 * Marker routable type for map reset, adding nothing beyond QURoutable.
 */
package com.lorretro.pubmodule.bird.resetMap

import com.didi.bird.base.QURoutable

interface KFPubMapResetRoutable : QURoutable
