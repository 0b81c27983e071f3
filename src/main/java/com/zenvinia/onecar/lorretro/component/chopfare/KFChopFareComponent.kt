/*
 * Joins the chop-fare card's view and presenter inside the component framework. Both presenter
 * factories build a KFChopFarePresenter from the params alone, and the view is a KFChopFareView on
 * the host activity. bind then registers the presenter, which implements the view's listener
 * interface, as the view's callback listener.
 */
package com.zenvinia.onecar.lorretro.component.chopfare

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.chopfare.presenter.KFChopFarePresenter
import com.zenvinia.onecar.lorretro.component.chopfare.view.IKFChopFareView
import com.zenvinia.onecar.lorretro.component.chopfare.view.KFChopFareView

class KFChopFareComponent : BaseComponent<IKFChopFareView, KFChopFarePresenter>() {

    public override fun onCreatePresenter(params: ComponentParams): KFChopFarePresenter {
        return KFChopFarePresenter(params)
    }

    /**
     * The parent group is ignored, so this gives the same result as the single-argument overload.
     */
    public override fun onCreatePresenter(
        params: ComponentParams,
        parent: PresenterGroup<*>?
    ): KFChopFarePresenter {
        return KFChopFarePresenter(params)
    }

    override fun onCreateView(
        params: ComponentParams,
        container: ViewGroup?
    ): IKFChopFareView {
        return KFChopFareView(params.activity)
    }

    override fun bind(
        params: ComponentParams?,
        view: IKFChopFareView?,
        presenter: KFChopFarePresenter?
    ) {
        view?.setCallbackListener(presenter)
    }
}
