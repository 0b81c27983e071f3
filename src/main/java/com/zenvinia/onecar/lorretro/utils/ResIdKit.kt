package com.zenvinia.onecar.lorretro.utils

import androidx.core.content.ContextCompat

import com.didi.sdk.app.NimbleApplication

/*
 * Stands in for the missing onecar resource-id helpers written on the id: R.color.x.asColor(),
 * R.dimen.x.asDimen() (whole pixels) and R.dimen.x.asDimenFloat().
 */

fun Int.asColor(): Int = ContextCompat.getColor(NimbleApplication.getAppContext(), this)

fun Int.asDimen(): Int = NimbleApplication.getAppContext().resources.getDimensionPixelSize(this)

fun Int.asDimenFloat(): Float = NimbleApplication.getAppContext().resources.getDimension(this)

fun Int.asString(): String = NimbleApplication.getAppContext().getString(this)
