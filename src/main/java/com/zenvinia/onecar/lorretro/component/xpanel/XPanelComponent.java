/*
 * Builds the panel presenter that matches the component's scene type and hands the view and
 * presenter to bindView. The business id comes from the BUNDLE_KEY_BID extra and is passed to
 * whichever presenter is chosen, together with the business context and the scene type. The view
 * itself comes from AbsXPanelComponent, so this class decides only which presenter drives it.
 */
package com.zenvinia.onecar.lorretro.component.xpanel;

import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.xpanel.presenter.AbsXPanelPresenter;
import com.zenvinia.onecar.lorretro.component.xpanel.presenter.CarCanceledXPanelPresenter;
import com.zenvinia.onecar.lorretro.component.xpanel.presenter.CarConfirmXPanelPresenter;
import com.zenvinia.onecar.lorretro.component.xpanel.presenter.CarHomeXPanelPresenter;
import com.zenvinia.onecar.lorretro.component.xpanel.presenter.CarOnServiceXPanelPresenter;
import com.zenvinia.onecar.lorretro.component.xpanel.presenter.CarWaitRspXPanelPresenter;
import com.zenvinia.onecar.lorretro.component.xpanel.view.IXPanelView;

public class XPanelComponent extends AbsXPanelComponent {

    @Override
    protected final IPresenter onCreatePresenter(ComponentParams componentParams) {
        return createPresenter(componentParams);
    }

    @Override
    protected final void bind(ComponentParams componentParams, IView iView, IPresenter iPresenter) {
        // The casts assume the view built by AbsXPanelComponent and the presenter from
        // createPresenter; a null presenter passes the cast without error.
        bindView(componentParams, (IXPanelView) iView, (AbsXPanelPresenter) iPresenter);
    }

    private AbsXPanelPresenter createPresenter(ComponentParams componentParams) {
        // If the extra is missing, unboxing null throws NullPointerException; a non-Integer value
        // throws ClassCastException.
        int businessId = (Integer) getExtra("BUNDLE_KEY_BID");

        // Scene types map one to one: 1001 home, 1030 confirm, 1005 wait response, 1010 on service
        // and 1020 canceled presenters.
        if (componentParams.sceneType == 1001) {
            // 首页
            return new CarHomeXPanelPresenter(componentParams.businessContext, businessId, componentParams.sceneType);
        } else if (componentParams.sceneType == 1030) {
            return new CarConfirmXPanelPresenter(componentParams.businessContext, businessId, componentParams.sceneType);
        } else if (componentParams.sceneType == 1005) {
            // 等待应答
            return new CarWaitRspXPanelPresenter(componentParams.businessContext, businessId, componentParams.sceneType);
        } else if (componentParams.sceneType == 1010) {
            return new CarOnServiceXPanelPresenter(componentParams.businessContext, businessId, componentParams.sceneType);
        } else if (componentParams.sceneType == 1020) {
            // 取消页
            return new CarCanceledXPanelPresenter(componentParams.businessContext, businessId, componentParams.sceneType);
        }

        // Any other scene type, for example 1000, yields no presenter.
        return null;
    }

    private void bindView(ComponentParams componentParams, IXPanelView iPanelView, AbsXPanelPresenter absXPanelPresenter) {
    }

}
