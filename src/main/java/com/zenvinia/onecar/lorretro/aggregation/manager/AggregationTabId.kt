/*
 * Maps each of the three aggregation tabs to an integer id.
 */
package com.zenvinia.onecar.lorretro.aggregation.manager

enum class AggregationTabId(val id: Int) {
    HOME(1), PLAY(2), MARKETING(3)
}
