/*
 * Names two banner display modes; no constant uses code 0.
 */
package com.zenvinia.onecar.lorretro.template.onservice.topbanner.model

enum class DisplayType(val value: Int) {
    AUTO_CLOSE(1),
    ALWAYS_SHOW(2)
}
