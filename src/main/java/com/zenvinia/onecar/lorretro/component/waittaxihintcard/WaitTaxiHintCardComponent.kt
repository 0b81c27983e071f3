/*
 * Wires up the wait-taxi hint card. It builds the card view from the activity and builds its
 * presenter from the params; both presenter overloads do the same thing. It then binds the
 * presenter to the view as its click listener, so that taps on the card reach the presenter.
 */
package com.zenvinia.onecar.lorretro.component.waittaxihintcard

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.waittaxihintcard.presenter.WaitTaxiHintCardPresenter
import com.zenvinia.onecar.lorretro.component.waittaxihintcard.view.IWaitTaxiHintCardView
import com.zenvinia.onecar.lorretro.component.waittaxihintcard.view.WaitTaxiHintCardView

class WaitTaxiHintCardComponent: BaseComponent<IWaitTaxiHintCardView, WaitTaxiHintCardPresenter>() {

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IWaitTaxiHintCardView {
        return WaitTaxiHintCardView(params.activity)
    }

    override fun onCreatePresenter(params: ComponentParams): WaitTaxiHintCardPresenter {
        return WaitTaxiHintCardPresenter(params)
    }

    /**
     * The parent group is ignored. This overload builds the same presenter as the one above.
     */
    override fun onCreatePresenter(
        params: ComponentParams,
        parent: PresenterGroup<*>?,
    ): WaitTaxiHintCardPresenter {
        return WaitTaxiHintCardPresenter(params)
    }

    override fun bind(
        params: ComponentParams?,
        view: IWaitTaxiHintCardView?,
        presenter: WaitTaxiHintCardPresenter,
    ) {
        // When the view is null, no listener is bound and taps on the card notify nothing.
        view?.bindListener(presenter)
    }
}
