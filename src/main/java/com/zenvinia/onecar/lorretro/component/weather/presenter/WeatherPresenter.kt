/*
 * Turns entries from the parent's data flow into weather codes that decide whether a weather view
 * is shown. On init it collects the flow parsed as LifeWeatherData, and on pre-destroy it removes
 * the weather view.
 */
package com.zenvinia.onecar.lorretro.component.weather.presenter

import android.os.Bundle
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.aggregation.weather.LifeWeatherData
import com.zenvinia.onecar.lorretro.aggregation.weather.LifeWeatherHelper
import com.zenvinia.onecar.lorretro.component.weather.view.IWeatherView
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.utils.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class WeatherPresenter(val params: ComponentParams, private val parent: PresenterGroup<*>?) : IPresenter<IWeatherView>(params.activity) {

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        uiScope.launch {
            // Gives null, so nothing is collected, when the parent is absent or is not a
            // DataFlowProvider.
            val flow = (parent as? DataFlowProvider)?.getBronzeFlow(componentName)
            // flowOn moves the JSON parsing to Dispatchers.Default, while the collection stays in
            // uiScope.
            flow?.map { GsonUtil.fromJson(it.data?.toString(), LifeWeatherData::class.java) }
                ?.flowOn(Dispatchers.Default)
                ?.collect {
                    if (it != null) {
                        LifeWeatherHelper.showOrRemoveWeather(params.activity, it.code)
                    }
                }
        }
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        // Clears the weather view that the collector may have shown.
        LifeWeatherHelper.removeWeatherView2()
    }

}
