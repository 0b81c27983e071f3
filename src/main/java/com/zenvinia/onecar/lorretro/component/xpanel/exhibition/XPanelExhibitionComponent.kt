/*
 * Builds the X panel for the exhibition area. choosePresenter picks a presenter from the scene
 * type in the params, and createExhibitionView makes an XPanelExhibitionView from the business
 * context. bind then hands that view to the presenter. bind casts its arguments, so it expects the
 * view from onCreateView and the presenter from onCreatePresenter.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.exhibition

import android.view.ViewGroup

import com.zenvinia.onecar.base.BaseComponent
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.panelpage.presenter.CanceledPanelPagePresenter
import com.zenvinia.onecar.lorretro.component.panelpage.presenter.ConfirmPanelPagePresenter
import com.zenvinia.onecar.lorretro.component.panelpage.presenter.EndServicePanelPagePresenter
import com.zenvinia.onecar.lorretro.component.panelpage.presenter.HomePanelPagePresenter
import com.zenvinia.onecar.lorretro.component.panelpage.presenter.OnServicePanelPagePresenter
import com.zenvinia.onecar.lorretro.component.panelpage.presenter.WaitRspPanelPagePresenter
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.inner.XPanelExhibitionView

/**
 * @Description: 展示区域的X面板
 */
class XPanelExhibitionComponent:BaseComponent<IView, IPresenter<*>>() {

    /**
     * Can return null, because choosePresenter has no branch for many scene types.
     */
    override fun onCreatePresenter(params: ComponentParams): BaseExhibitionPresenter? {
        return choosePresenter(params)
    }

    override fun onCreateView(params: ComponentParams, parent: ViewGroup?): IPanelExhibition {
        return createExhibitionView(params, parent)
    }

    override fun bind(
        params: ComponentParams?,
        view: IView,
        presenter: IPresenter<*>?
    ) {
        // The casts rely on onCreateView and onCreatePresenter. A null presenter passes through,
        // but a non-null presenter or a view of another type throws ClassCastException.
        attachPresenter(params, view as IPanelExhibition, presenter as BaseExhibitionPresenter?)
    }

    private fun attachPresenter(params: ComponentParams?, view: IPanelExhibition, presenter: BaseExhibitionPresenter?) {
        // When no presenter was chosen this does nothing, and the view stays without a presenter.
        presenter?.view = view
    }

    private fun choosePresenter(params: ComponentParams): BaseExhibitionPresenter? {
        // Each listed scene type gets a new presenter on the same business context. For example,
        // 1005 and 1035 both yield WaitRspPanelPagePresenter, while an unlisted value such as 1040
        // falls to else and gives null.
        return when(params.sceneType){
            1001 -> HomePanelPagePresenter(params.businessContext) // 首页
            1005, 1035 -> WaitRspPanelPagePresenter(params.businessContext) // 等待应答
            1020 -> CanceledPanelPagePresenter(params.businessContext) // 已取消
            1030 -> ConfirmPanelPagePresenter(params.businessContext) // 司机接单
            1010 -> OnServicePanelPagePresenter(params.businessContext) // 上车
            1015 -> EndServicePanelPagePresenter(params.businessContext)  // 下车
            else -> null
        }
    }

    private fun createExhibitionView(params: ComponentParams, parent: ViewGroup?): IPanelExhibition {
        // Only the Android context taken from the business context goes into the view.
        return XPanelExhibitionView(params.businessContext.context)
    }


}
