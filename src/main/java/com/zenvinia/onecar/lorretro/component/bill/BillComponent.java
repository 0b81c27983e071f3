/*
 * Builds the bill card. onCreateView wraps a UniBillView in a proxy and keeps it in viewProxy.
 * onCreatePresenter then hands that proxy's inner bill view to a UniversalBillPresenter, tagged
 * with the scene, so the presenter depends on the view having been created first through the
 * shared viewProxy field. Binding adds nothing beyond the cast to the proxy type.
 */
package com.zenvinia.onecar.lorretro.component.bill;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.bill.presenter.UniversalBillPresenter;
import com.zenvinia.onecar.lorretro.component.bill.view.IBillViewProxy;
import com.zenvinia.onecar.lorretro.component.bill.view.impl.UniBillView;
import com.kf.universal.pay.onecar.view.listener.IUniversalBillView;

public class BillComponent extends BaseComponent {
    private IBillViewProxy viewProxy;

    @Override
    protected final IView onCreateView(ComponentParams params, ViewGroup viewGroup) {
        return createBillView(params, viewGroup);
    }

    @Override
    protected final void bind(ComponentParams params, IView iView,
                                  IPresenter iPresenter) {
        bindBillView(params, (IBillViewProxy) iView, iPresenter);
    }

    private IBillViewProxy createBillView(ComponentParams params, ViewGroup viewGroup) {
        Context context = params.businessContext.getContext();
        viewProxy = new UniBillView(context);
        return viewProxy;
    }

    @Override
    protected final IPresenter onCreatePresenter(ComponentParams params) {
        Fragment fragment = params.getFragment();
        // Requires viewProxy to have been set by createBillView beforehand. The inner view is cast
        // to IUniversalBillView because the raw proxy type returns Object.
        return new UniversalBillPresenter(fragment, params.sceneTag,
                (IUniversalBillView) viewProxy.getBillView());
    }

    private void bindBillView(ComponentParams params, IBillViewProxy billViewProxy,
                              IPresenter presenter) {
    }
}
