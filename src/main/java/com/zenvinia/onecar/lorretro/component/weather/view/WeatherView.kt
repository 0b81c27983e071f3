/*
 * Implements IWeatherView without building any UI; getView returns null on every call.
 */
package com.zenvinia.onecar.lorretro.component.weather.view

import android.content.Context
import android.view.View

class WeatherView(val context: Context) : IWeatherView {

    override fun getView(): View? {
        return null
    }
}
