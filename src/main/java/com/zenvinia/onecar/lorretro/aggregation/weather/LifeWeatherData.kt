package com.zenvinia.onecar.lorretro.aggregation.weather

/**
 * Stands in for the missing weather payload of the home/trip weather card (parsed with Gson):
 * temperature and text to show, the weather code (see WeatherCode) and an icon URL.
 */
data class LifeWeatherData(
    var temperature: String? = null,
    var text: String? = null,
    var code: String? = null,
    var icon: String? = null
)
