/*
 * Marker listener type for map reset, adding nothing beyond QUListener.
 */
package com.lorretro.pubmodule.bird.resetMap

import com.didi.bird.base.QUListener

interface KFPubMapResetListener : QUListener
