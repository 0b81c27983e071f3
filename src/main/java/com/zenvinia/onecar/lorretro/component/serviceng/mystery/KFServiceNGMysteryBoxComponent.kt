/*
 * Mystery box component with no view: onCreateView returns null and bind does nothing, so its
 * behaviour lives entirely in the presenter. The presenter is built only through the overload that
 * receives the parent presenter group.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.mystery

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.serviceng.mystery.presenter.KFServiceNGMysteryBoxPresenter

class KFServiceNGMysteryBoxComponent : BaseComponent<IView, KFServiceNGMysteryBoxPresenter>() {
    /**
     * Returns null because the presenter depends on the parent group.
     */
    override fun onCreatePresenter(params: ComponentParams): KFServiceNGMysteryBoxPresenter? {
        return null
    }

    override fun bind(params: ComponentParams?, view: IView?, presenter: KFServiceNGMysteryBoxPresenter?) {
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView? {
        return null
    }

    override fun onCreatePresenter(
        params: ComponentParams,
        parent: PresenterGroup<*>
    ): KFServiceNGMysteryBoxPresenter {
        return KFServiceNGMysteryBoxPresenter(params, parent)
    }
}
