/*
 * Plugs the feed container into the component framework. The view is a FeedContainerView built
 * from the activity. A presenter is created only through the overload that receives a parent
 * PresenterGroup, which the presenter needs to register methods and to create child components.
 */
package com.zenvinia.onecar.lorretro.component.feedcontainer

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.feedcontainer.presenter.FeedContainerPresenter
import com.zenvinia.onecar.lorretro.component.feedcontainer.view.FeedContainerView

class FeedContainerComponent : BaseComponent<IView, FeedContainerPresenter>() {

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView {
        return FeedContainerView(params.activity)
    }

    override fun onCreatePresenter(params: ComponentParams): FeedContainerPresenter? {
        // This overload yields no presenter, so a FeedContainerPresenter exists only when a parent
        // group is supplied.
        return null
    }

    override fun onCreatePresenter(
        params: ComponentParams,
        parent: PresenterGroup<*>
    ): FeedContainerPresenter {
        return FeedContainerPresenter(params, parent)
    }

    /**
     * Nothing is bound here, because the presenter wires the view itself in onInit.
     */
    override fun bind(params: ComponentParams?, view: IView?, presenter: FeedContainerPresenter?) {
    }



}
