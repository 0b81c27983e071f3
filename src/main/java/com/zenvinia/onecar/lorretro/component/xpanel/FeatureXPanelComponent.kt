/*
 * Builds the panel component's view and picks its presenter from the scene type in the
 * ComponentParams. The framework calls onCreatePresenter and onCreateView, then passes both
 * results to bind. Every scene gets the same FeatureXPanelView. The presenter class depends on
 * sceneType, and a scene type with no entry gets no presenter at all.
 */
package com.zenvinia.onecar.lorretro.component.xpanel

import android.view.ViewGroup
import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.xpanel.feature.AbsFeatureXPanelPresenter
import com.zenvinia.onecar.lorretro.component.xpanel.feature.FeatureXPanelView
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelView
import com.zenvinia.onecar.lorretro.component.xpanel.presenter.CarCanceledXPanelPresenter
import com.zenvinia.onecar.lorretro.component.xpanel.presenter.CarConfirmXPanelPresenter
import com.zenvinia.onecar.lorretro.component.xpanel.presenter.CarEndServiceXPanelPresenter
import com.zenvinia.onecar.lorretro.component.xpanel.presenter.CarHomeXPanelPresenter
import com.zenvinia.onecar.lorretro.component.xpanel.presenter.CarOnServiceXPanelPresenter
import com.zenvinia.onecar.lorretro.component.xpanel.presenter.CarWaitRspXPanelPresenter

class FeatureXPanelComponent : BaseComponent<IView, IPresenter<*>>() {

    /**
     * Returns null for any scene type that createPresenter does not list, so bind can receive a
     * null presenter.
     */
    override fun onCreatePresenter(params: ComponentParams): IPresenter<*>? {
        return createPresenter(params)
    }

    override fun onCreateView(params: ComponentParams, container: ViewGroup?): IView {
        return createView(params, container)
    }

    override fun bind(params: ComponentParams, view: IView, presenter: IPresenter<*>?) {
        // These casts rely on createView and createPresenter producing these types. Any other view
        // or presenter type throws ClassCastException here; an unknown scene has no presenter.
        bindComponent(params, view as IFeatureXPanelView, presenter as AbsFeatureXPanelPresenter?)
    }

    private fun createPresenter(params: ComponentParams): AbsFeatureXPanelPresenter? {
        // The extra is read for every scene, including unlisted ones. A value stored under this
        // key that is not an Int throws ClassCastException here, while a missing value gives null.
        val bid = params.getExtra<Any>("BUNDLE_KEY_BID") as Int?

        // 按场景类型创建对应的 presenter
        return when (params.sceneType) {
            // For each listed scene the bid must be present: bid!! throws NullPointerException
            // when the extra was absent.
            1001 -> CarHomeXPanelPresenter(params.businessContext, bid!!, params.sceneType)
            1005 -> CarWaitRspXPanelPresenter(params.businessContext, bid!!, params.sceneType)
            1010 -> CarOnServiceXPanelPresenter(params.businessContext, bid!!, params.sceneType)
            1015 -> CarEndServiceXPanelPresenter(params.businessContext, bid!!, params.sceneType)
            1020 -> CarCanceledXPanelPresenter(params.businessContext, bid!!, params.sceneType)
            // This presenter is the only one built from the whole ComponentParams rather than from
            // params.businessContext.
            1030 -> CarConfirmXPanelPresenter(params, bid!!, params.sceneType)
            else -> null
        }
    }

    /**
     * The view takes its Context from the business context, and the result does not depend on the
     * scene type.
     */
    private fun createView(params: ComponentParams, container: ViewGroup?): IFeatureXPanelView {
        return FeatureXPanelView(params.businessContext.context)
    }

    private fun bindComponent(params: ComponentParams?, view: IFeatureXPanelView?, presenter: AbsFeatureXPanelPresenter?) {
    }
}
