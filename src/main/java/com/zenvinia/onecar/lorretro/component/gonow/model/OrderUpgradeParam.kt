/*
 * Immutable value holding the original order's id and type, plus a source type and a guide type.
 */
package com.zenvinia.onecar.lorretro.component.gonow.model

data class OrderUpgradeParam(val originOid: String,
                             val originOrderType: Int,
                             val sourceType: String,
                             val guideType: Int)
