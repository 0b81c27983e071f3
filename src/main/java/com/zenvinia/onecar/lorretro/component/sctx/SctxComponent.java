/*
 * Plugs the sync-trip map feature into the component framework. The view is an SctxView built from
 * the activity and the business context's map, and the presenter is an SctxPresenter built from
 * the business context. Both factory hooks are final. bind adds no wiring, so the link between
 * view and presenter comes from SctxPresenter.setView, which hands the presenter's sync-trip
 * manager to the view.
 */
package com.zenvinia.onecar.lorretro.component.sctx;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.sctx.presenter.SctxPresenter;
import com.zenvinia.onecar.lorretro.component.sctx.view.ISctxView;
import com.zenvinia.onecar.lorretro.component.sctx.view.SctxView;

public class SctxComponent extends BaseComponent {
    @Override
    protected final IView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return createView(componentParams, viewGroup);
    }

    @Override
    protected final IPresenter onCreatePresenter(ComponentParams componentParams) {
        return createPresenter(componentParams);
    }

    @Override
    protected final void bind(ComponentParams componentParams, IView iView, IPresenter iPresenter) {
        // No extra setup is needed for this component.
    }

    private ISctxView createView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new SctxView(componentParams.getActivity(), componentParams.businessContext.getMap());
    }

    private SctxPresenter createPresenter(ComponentParams componentParams) {
        return new SctxPresenter(componentParams.businessContext);
    }
}
