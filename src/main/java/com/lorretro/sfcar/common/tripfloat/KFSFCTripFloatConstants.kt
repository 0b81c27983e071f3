/*
 * Side length, in dp, of the square float icon layout.
 */
package com.lorretro.sfcar.common.tripfloat

internal const val KFSFC_TRIP_FLOAT_ICON_SIZE_DP = 60
