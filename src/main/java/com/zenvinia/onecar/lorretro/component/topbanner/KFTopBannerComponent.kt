/*
 * Builds the top banner component. The view is a MapTopBannerContainer made from the activity and
 * the given container. The presenter comes from the overload that also receives a PresenterGroup.
 */
package com.zenvinia.onecar.lorretro.component.topbanner

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.topbanner.presenter.KFTopBannerPresenter
import com.zenvinia.onecar.lorretro.component.topbanner.view.ITopBannerView
import com.zenvinia.onecar.lorretro.component.topbanner.view.MapTopBannerContainer

class KFTopBannerComponent : BaseComponent<ITopBannerView, KFTopBannerPresenter>() {
    override fun bind(
        params: ComponentParams?,
        view: ITopBannerView,
        presenter: KFTopBannerPresenter
    ) {
        // todo 空实现
    }

    /**
     * This factory overload takes no parent group and always returns null, so no presenter is
     * created through this path.
     */
    override fun onCreatePresenter(params: ComponentParams): KFTopBannerPresenter? {
        // todo 空实现
        return null
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): ITopBannerView {
        return MapTopBannerContainer(params.activity,container)
    }

    /**
     * The parent group is passed on because the presenter reads its banner flow and registers
     * named methods on it.
     */
    override fun onCreatePresenter(
        params: ComponentParams,
        parent: PresenterGroup<*>
    ): KFTopBannerPresenter {
        return KFTopBannerPresenter(params, parent)
    }

}
