/*
 * Puts the retain-passenger card into the component framework. onCreateView wraps the host
 * container in the card view, and the two-argument onCreatePresenter creates the presenter under
 * its parent group. bind then gives that presenter to the view as its click listener. The
 * single-argument onCreatePresenter returns null, so presenters come only from the overload that
 * receives a parent group.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.retain

import android.app.Activity
import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.serviceng.retain.presenter.KFServiceNGRetainPassengerPresenter
import com.zenvinia.onecar.lorretro.component.serviceng.retain.view.IKFServiceNGRetainPassengerView
import com.zenvinia.onecar.lorretro.component.serviceng.retain.view.KFServiceNGRetainPassengerView

class KFServiceNGRetainPassengerComponent : BaseComponent<IKFServiceNGRetainPassengerView, KFServiceNGRetainPassengerPresenter>() {
    public override fun onCreatePresenter(params: ComponentParams): KFServiceNGRetainPassengerPresenter? {
        return null;
    }

    /**
     * Either argument may be null: a null view skips the call, and a null presenter clears the
     * view's listener.
     */
    override fun bind(params: ComponentParams?, view: IKFServiceNGRetainPassengerView?, presenter: KFServiceNGRetainPassengerPresenter?) {
        view?.setCallbackListener(presenter)
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IKFServiceNGRetainPassengerView {
        // The container goes to the view because the card shows and hides by changing the
        // container's visibility, not by attaching its own root.
        return KFServiceNGRetainPassengerView(params.activity, container);
    }

    override fun onCreatePresenter(params: ComponentParams, parent: PresenterGroup<*>): KFServiceNGRetainPassengerPresenter {
        return KFServiceNGRetainPassengerPresenter(params, parent)
    }
}
