/*
 * Registers weather as a component with no view of its own, whose work is done by a
 * WeatherPresenter created under a parent presenter group.
 */
package com.zenvinia.onecar.lorretro.component.weather

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.weather.presenter.WeatherPresenter

class WeatherComponent: BaseComponent<IView, WeatherPresenter>() {

    override fun onCreatePresenter(params: ComponentParams): WeatherPresenter? = null

    /**
     * The parent is passed to the presenter because the presenter looks up its weather data flow
     * on that parent.
     */
    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>): WeatherPresenter {
        return WeatherPresenter(params, parent)
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView? = null

    override fun bind(params: ComponentParams?, view: IView?, presenter: WeatherPresenter?) {
    }

}
