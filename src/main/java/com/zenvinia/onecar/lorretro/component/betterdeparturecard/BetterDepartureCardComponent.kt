/*
 * Builds the better-departure card's view and presenter from the component params, and bind hands
 * the presenter to the view as its click listener. Both creators return null when params are
 * missing, and the view creator also does so when there is no activity.
 */
package com.zenvinia.onecar.lorretro.component.betterdeparturecard

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup

class BetterDepartureCardComponent: BaseComponent<BetterDepartureCardView, BetterDepartureCardPresenter>() {

    override fun onCreateView(params: ComponentParams?, container: ViewGroup?): BetterDepartureCardView? {
        return params?.activity?.let {
            // When this extra is true the view uses c_better_departure_card_view; when false it
            // uses the _ng layout.
            val isOldVersion = params.extras.getBoolean("key_onservice_fragment_v2")
            BetterDepartureCardView(it, isOldVersion)
        }
    }

    override fun onCreatePresenter(params: ComponentParams?): BetterDepartureCardPresenter? {
        return params?.let { BetterDepartureCardPresenter(it) }
    }

    /**
     * The parent group is ignored; this just delegates to the single-argument creator.
     */
    override fun onCreatePresenter(params: ComponentParams?, parent: PresenterGroup<*>?): BetterDepartureCardPresenter? {
        return onCreatePresenter(params)
    }

    override fun bind(params: ComponentParams?, view: BetterDepartureCardView?, presenter: BetterDepartureCardPresenter?) {
        // The presenter implements the view's callback interface, so button and close clicks reach
        // it; a null view skips the wiring.
        view?.setActionListener(presenter)
    }
}
