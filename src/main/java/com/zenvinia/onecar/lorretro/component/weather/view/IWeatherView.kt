/*
 * Declares a view contract that adds no members to IView.
 */
package com.zenvinia.onecar.lorretro.component.weather.view

import com.zenvinia.onecar.base.IView

interface IWeatherView : IView
