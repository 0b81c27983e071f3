/*
 * Codes that the helper accepts and the view gives its own visuals; each string equals its name.
 */
package com.zenvinia.onecar.lorretro.aggregation.weather

enum class WeatherCode(val code: String) {
    CLEAR_DAY("CLEAR_DAY"),
    RAIN("RAIN"),
    SNOW("SNOW");
}
