/*
 * Supplies the service component's presenter, view and binding through the BaseComponent hooks.
 * The presenter is chosen from the scene type in the params, with some scenes also receiving the
 * sid and bid extras. The view is always a new ServiceView whatever the scene. Binding casts the
 * created view and presenter to their service types before passing them on.
 */
package com.zenvinia.onecar.lorretro.component.service;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.service.presenter.AbsServicePresenter;
import com.zenvinia.onecar.lorretro.component.service.presenter.ConfirmServicePresenter;
import com.zenvinia.onecar.lorretro.component.service.presenter.EndServiceServicePresenter;
import com.zenvinia.onecar.lorretro.component.service.presenter.HomeServicePresenter;
import com.zenvinia.onecar.lorretro.component.service.presenter.OnServiceServicePresenter;
import com.zenvinia.onecar.lorretro.component.service.presenter.ReserveWaitServicePresenter;
import com.zenvinia.onecar.lorretro.component.service.presenter.WaitRspServicePresenter;
import com.zenvinia.onecar.lorretro.component.service.view.IServiceView;
import com.zenvinia.onecar.lorretro.component.service.view.ServiceView;

public class ServiceComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createServicePresenter(params);
    }

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        return createServiceView(params, container);
    }

    @Override
    protected void bind(ComponentParams params, IView view, IPresenter presenter) {
        // A null presenter from an unknown scene passes this cast unchanged; any non-null one is
        // an AbsServicePresenter because createServicePresenter returns only that type.
        bindServiceView(params, (IServiceView) view,(AbsServicePresenter) presenter);
    }

    private IServiceView createServiceView(ComponentParams params, ViewGroup container) {
        return new ServiceView();
    }

    private AbsServicePresenter createServicePresenter(ComponentParams params) {
        // Both extras are read for every scene, although only the waiting-response, confirm and
        // reserve-wait presenters take them.
        String sid = (String) params.getExtra("BUNDLE_KEY_SID");
        int bid = (int)params.getExtra("BUNDLE_KEY_BID");
        // Scene codes map one to one to presenters; any code not listed, for example 1020, yields
        // null.
        switch (params.sceneType) {
            case 1001:
                return new HomeServicePresenter(params);
            case 1005:
                return new WaitRspServicePresenter(params, sid);
            case 1010:
                return new OnServiceServicePresenter(params);
            case 1015:
                return new EndServiceServicePresenter(params);
            case 1030:
                return new ConfirmServicePresenter(params,sid,bid);
            case 1035:
                return new ReserveWaitServicePresenter(params,sid);
            default:
                return null;
        }
    }

    private void bindServiceView(ComponentParams params, IServiceView view,AbsServicePresenter servicePresenter) {
    }

}
