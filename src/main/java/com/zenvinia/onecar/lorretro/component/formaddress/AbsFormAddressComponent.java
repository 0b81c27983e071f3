/*
 * Builds a form-address component from three parts: a presenter chosen by subclasses, a
 * FormAddressView made from the params' activity, and a binding step. The binding casts the view
 * to IFormAddressView and the presenter to AbsFormAddressPresenter, then installs the presenter as
 * the view's callback. The view creation and binding steps are final, so subclasses vary only the
 * presenter.
 */
package com.zenvinia.onecar.lorretro.component.formaddress;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.formaddress.presenter.AbsFormAddressPresenter;
import com.zenvinia.onecar.lorretro.component.formaddress.view.FormAddressView;
import com.zenvinia.onecar.lorretro.component.formaddress.view.IFormAddressView;

public abstract class AbsFormAddressComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createAddressPresenter(params);
    }

    @Override
    protected final IView onCreateView(ComponentParams params, ViewGroup container) {
        return createFormAddressView(params, container);
    }

    @Override
    protected final void bind(ComponentParams params, IView view, IPresenter presenter) {
        // The view always comes from createFormAddressView, but the presenter must extend
        // AbsFormAddressPresenter or this cast throws.
        bindFormAddressView(params, (IFormAddressView) view, (AbsFormAddressPresenter) presenter);
    }

    private void bindFormAddressView(ComponentParams params, IFormAddressView view, AbsFormAddressPresenter presenter) {
        // The presenter receives the view's callbacks, so user actions on the view reach it
        // directly.
        view.setCallBack(presenter);
    }

    private IFormAddressView createFormAddressView(ComponentParams params, ViewGroup container) {
        return new FormAddressView(params.getActivity());
    }

    protected abstract AbsFormAddressPresenter createAddressPresenter(ComponentParams params);
}
