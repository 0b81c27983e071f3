/*
 * Builds the monthly-pay banner component. It creates a MonthPayPresenter from the component
 * params and a MonthPayView on the params' activity. bind then registers the presenter as the
 * view's click callback.
 */
package com.zenvinia.onecar.lorretro.component.monthpay

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.monthpay.presenter.MonthPayPresenter
import com.zenvinia.onecar.lorretro.component.monthpay.view.IMonthPayView
import com.zenvinia.onecar.lorretro.component.monthpay.view.MonthPayView

import android.view.ViewGroup

class MonthPayComponent : BaseComponent<IMonthPayView, MonthPayPresenter>() {

    override fun bind(
        componentParams: ComponentParams?,
        iMonthPayView: IMonthPayView,
        monthPayPresenter: MonthPayPresenter
    ) {
        // Without this, the view's callback stays null and banner clicks do nothing.
        iMonthPayView.setCallback(monthPayPresenter)
    }

    override fun onCreatePresenter(componentParams: ComponentParams): MonthPayPresenter {
        return MonthPayPresenter(componentParams)
    }

    /**
     * The view is built from the activity alone.
     */
    override fun onCreateView(componentParams: ComponentParams, viewGroup: ViewGroup?): IMonthPayView {
        return MonthPayView(componentParams.activity)
    }

}
