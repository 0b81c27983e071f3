/*
 * Integer codes matching the model's style field values.
 */
package com.zenvinia.onecar.lorretro.component.endstatusconfirm.model

enum class ServiceConfirmStyle(val style: Int) {
    DEFAULT(0),
    STRONG_INTERCEPT_DIALOG(1),
    CARD_EXPAND(2),
    CARD_FOLD(3),
}
