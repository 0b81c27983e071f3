/*
 * Provides the communicate card component: the view is built from the params' activity and
 * container, the presenter is made only by the overload that receives the parent presenter group,
 * and bind hands that presenter to the view as its click listener.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.communicate

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.serviceng.communicate.presenter.KFServiceNGCommunicatePresenter
import com.zenvinia.onecar.lorretro.component.serviceng.communicate.view.IKFServiceNGCommunicateView
import com.zenvinia.onecar.lorretro.component.serviceng.communicate.view.KFServiceNGCommunicateView

class KFServiceNGCommunicateComponent: BaseComponent<IKFServiceNGCommunicateView, KFServiceNGCommunicatePresenter>() {
    /**
     * Yields no presenter, since the presenter needs a parent group.
     */
    override fun onCreatePresenter(params: ComponentParams): KFServiceNGCommunicatePresenter? {
        return null
    }

    override fun onCreatePresenter(
        params: ComponentParams,
        parent: PresenterGroup<*>
    ): KFServiceNGCommunicatePresenter {
        return KFServiceNGCommunicatePresenter(params, parent)
    }

    override fun bind(
        params: ComponentParams?,
        view: IKFServiceNGCommunicateView?,
        presenter: KFServiceNGCommunicatePresenter?
    ) {
        // Skipped when the view is null; a null presenter clears the listener.
        view?.setCallbackListener(presenter)
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IKFServiceNGCommunicateView {
        return KFServiceNGCommunicateView(params.activity, container)
    }
}
