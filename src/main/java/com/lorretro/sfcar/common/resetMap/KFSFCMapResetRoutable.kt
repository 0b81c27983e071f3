/*
 * Marker interface extending QURoutable for this module; it declares no members.
 */
package com.lorretro.sfcar.common.resetMap

import com.didi.bird.base.QURoutable

interface KFSFCMapResetRoutable : QURoutable
