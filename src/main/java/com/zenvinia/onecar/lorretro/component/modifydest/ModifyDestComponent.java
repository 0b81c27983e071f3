/*
 * Component that creates a modify-destination presenter from the business context but supplies no
 * view. It passes a null view into the empty bind step.
 */
package com.zenvinia.onecar.lorretro.component.modifydest;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.lorretro.component.modifydest.presenter.ModifyDestPresenter;
import com.zenvinia.onecar.lorretro.component.modifydest.view.IModifyDestView;

/**
 * 只创建 presenter，不提供 view
 */
public class ModifyDestComponent extends BaseComponent<IModifyDestView, ModifyDestPresenter> {

    @Override
    protected final ModifyDestPresenter onCreatePresenter(ComponentParams params) {
        return newPresenter(params);
    }

    @Override
    protected final IModifyDestView onCreateView(ComponentParams params, ViewGroup parent) {
        // Returning null here means bind always receives a null view.
        return null;
    }

    @Override
    protected final void bind(ComponentParams params, IModifyDestView view, ModifyDestPresenter presenter) {
        // Delegates to bindModifyDestView, whose body is empty, so binding does nothing.
        bindModifyDestView(params, view, presenter);
    }

    /**
     * The presenter is built only from businessContext; the other params are not used.
     */
    private ModifyDestPresenter newPresenter(ComponentParams componentParams) {
        return new ModifyDestPresenter(componentParams.businessContext);
    }

    private void bindModifyDestView(ComponentParams componentParams, IModifyDestView view, ModifyDestPresenter presenter) {

    }
}
