/*
 * Keeps at most one weather view inside the parent layout from MiddleContainerManager, and fetches
 * weather to add, refresh or remove that view. Every finished request, even one with a null
 * response, reaches updateWeatherView. That method removes the view when no data came back, and
 * otherwise reuses or builds the view and fills it. The view is held only through a weak
 * reference, so once it has been collected the next update builds a new one. removeWeatherView2
 * only detaches the view, so reAddWeatherView2 can attach the same instance again before
 * refreshing it.
 */
package com.zenvinia.onecar.lorretro.aggregation.weather

import android.content.Context
import android.view.ViewGroup
import com.zenvinia.onecar.lorretro.net.aggregation.AggregationLifeRequest
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.business.container.MiddleContainerManager
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import java.lang.ref.WeakReference

/**
 * 生活板块天气
 */
object LifeWeatherHelper {

    private var weatherViewRef: WeakReference<LifeWeatherView>? = null

    @JvmStatic
    fun requestWeatherData2(context: Context?) {
        LogUtil.logDebug("AggLife requestWeatherData()")
        if (context == null) return
        AggregationLifeRequest.getInstance(context).fetchWeather(object : ResponseListener<LifeWeatherResponse>() {
            override fun onFinish(response: LifeWeatherResponse?) {
                super.onFinish(response)
                updateWeatherView(context, response)
            }
        })
    }

    fun updateWeatherView(context: Context, response: LifeWeatherResponse?) {
        // A null response and a response with null data both count as no weather.
        val data = response?.data ?: run {
            removeWeatherView2()
            return
        }
        // A new view is added here, and addWeatherView runs again below; its indexOfChild check
        // keeps the view from being added twice.
        val weatherView = weatherViewRef?.get() ?: run {
            LifeWeatherView(context).also {
                addWeatherView(it)
                weatherViewRef = WeakReference(it)
            }
        }
        addWeatherView(weatherView)
        weatherView.updateData(data)
    }

    /**
     * Shows the weather pushed with a card: a known weather code (see WeatherCode) fetches the
     * current weather and shows it, any other code (or none) removes the weather view.
     */
    @JvmStatic
    fun showOrRemoveWeather(context: Context?, code: String?) {
        if (context == null) return
        // Matching is by exact string, so a lowercase "rain" or a null code removes the view
        // instead of fetching.
        if (WeatherCode.values().any { it.code == code }) {
            requestWeatherData2(context)
        } else {
            removeWeatherView2()
        }
    }

    /**
     * Shows the given weather payload, or removes the weather view when there is none.
     */
    @JvmStatic
    fun showOrRemoveWeather(context: Context?, data: LifeWeatherData?) {
        if (context == null) return
        // Wraps the payload in a response so a null payload takes the same removal path as an
        // empty fetch.
        updateWeatherView(context, LifeWeatherResponse().apply { this.data = data })
    }

    @JvmStatic
    fun removeWeatherView2() {
        LogUtil.logDebug("AggLife removeWeatherView()")
        val weatherView = weatherViewRef?.get() ?: return
        // With no parent layout the view stays attached where it is.
        MiddleContainerManager.getParentLayout()?.removeView(weatherView)
    }

    @JvmStatic
    fun reAddWeatherView2(context: Context?) {
        LogUtil.logDebug("AggLife reAddWeatherView()")
        val weatherView = weatherViewRef?.get()
        if (weatherView != null) {
            addWeatherView(weatherView)
        }
        // The request goes out even when no view is held, and updateWeatherView then creates one.
        requestWeatherData2(context)
    }

    private fun addWeatherView(view: LifeWeatherView) {
        val parent: ViewGroup? = MiddleContainerManager.getParentLayout()
        if (parent != null) {
            if (parent.indexOfChild(view) == -1) {
                parent.addView(view, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
            }
        }
    }
}
