/*
 * Lists the scenes a fare guard event can come from.
 */
package com.kf.universal.pay.onecar.view.listener

enum class FareGuardScene {
    DEDUCTION_ICON_CLICK, PRICE_EXPLAIN_CLICK, PAGE_SHOW
}
