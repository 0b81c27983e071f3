/*
 * Mutable event carrying an optional category string, which is null until set.
 */
package com.zenvinia.onecar.lorretro.template.confirm.event

class EstimateEvent {
    var category: String? = null
}
