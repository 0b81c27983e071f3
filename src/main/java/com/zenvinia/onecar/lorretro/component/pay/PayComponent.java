/*
 * Builds the pay component: its view is a UniPayView made from the business context, and its
 * presenter is a UniversalPayPresenter given the host fragment, the extra stored under
 * BUNDLE_KEY_SID as its trade id, and the view's main pay view.
 */
package com.zenvinia.onecar.lorretro.component.pay;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.pay.presenter.UniversalPayPresenter;
import com.zenvinia.onecar.lorretro.component.pay.view.IPayViewProxy;
import com.zenvinia.onecar.lorretro.component.pay.view.impl.UniPayView;
import com.kf.universal.pay.onecar.view.listener.IUniversalPayMainView;

public class PayComponent extends BaseComponent {

    /**
     * Set by createPayView and read by onCreatePresenter, so the view has to be created before the
     * presenter, or getMainView is called on null.
     */
    private IPayViewProxy viewProxy;

    @Override
    protected final IView onCreateView(ComponentParams params, ViewGroup container) {
        return createPayView(params, container);
    }

    @Override
    protected final IPresenter onCreatePresenter(ComponentParams params) {
        Fragment host = params.getFragment();
        // The extra is cast to String, so a value of another type under that key throws
        // ClassCastException; the main view is cast to IUniversalPayMainView the same way.
        return new UniversalPayPresenter(host, (String) params.getExtra("BUNDLE_KEY_SID"), (IUniversalPayMainView) viewProxy.getMainView());
    }

    @Override
    protected final void bind(ComponentParams params, IView view, IPresenter presenter) {
        bindPayView(params, (IPayViewProxy) view, presenter);
    }

    private IPayViewProxy createPayView(ComponentParams params, ViewGroup container) {
        Context context = params.businessContext.getContext();
        viewProxy = new UniPayView(context);
        return viewProxy;
    }

    private void bindPayView(ComponentParams params, IPayViewProxy viewProxy,
                             IPresenter presenter) {

    }

}
