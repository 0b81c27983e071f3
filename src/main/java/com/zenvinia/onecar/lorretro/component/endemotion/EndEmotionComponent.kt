/*
 * Connects the end-of-service emotion feature to the component framework. It builds an
 * EndEmotionDynamicView from the activity and an EndEmotionPresenter from the same params. The
 * bind step is empty, so this class adds no link of its own between view and presenter.
 */
package com.zenvinia.onecar.lorretro.component.endemotion

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.endemotion.presenter.EndEmotionPresenter
import com.zenvinia.onecar.lorretro.component.endemotion.view.EndEmotionDynamicView
import com.zenvinia.onecar.lorretro.component.endemotion.view.IEndEmotionView

class EndEmotionComponent : BaseComponent<IEndEmotionView, EndEmotionPresenter>() {
    // Create View
    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IEndEmotionView {
        // The container argument is not used; only the activity is taken from params.
        return EndEmotionDynamicView(params.activity)
    }

    // Create Presenter
    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>?): EndEmotionPresenter {
        return EndEmotionPresenter(params)
    }

    // Bind View and Presenter
    override fun bind(params: ComponentParams?, view: IEndEmotionView?, presenter: EndEmotionPresenter?) {

    }

    /**
     * This overload takes nullable params and builds the same presenter as the two-argument
     * version, passing a null params value straight through.
     */
    override fun onCreatePresenter(params: ComponentParams?): EndEmotionPresenter {
        return EndEmotionPresenter(params)
    }
}
