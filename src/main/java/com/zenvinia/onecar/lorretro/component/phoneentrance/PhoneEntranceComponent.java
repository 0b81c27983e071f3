/*
 * Builds the in-trip phone entrance as a view and presenter pair, with each base-component hook
 * delegating to a private helper. The presenter is the car-specific one, given the scene id taken
 * from the params extras. Binding registers that presenter as the view's click listener, so taps
 * on the view reach its onClicked.
 */
package com.zenvinia.onecar.lorretro.component.phoneentrance;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.phoneentrance.presenter.AbsPhoneEntrancePresenter;
import com.zenvinia.onecar.lorretro.component.phoneentrance.presenter.CarPhoneEntrancePresenter;
import com.zenvinia.onecar.lorretro.component.phoneentrance.view.IPhoneEntranceView;
import com.zenvinia.onecar.lorretro.component.phoneentrance.view.PhoneEntranceView;

/**
 * 行程中的电话入口组件
 */
public class PhoneEntranceComponent extends BaseComponent<IPhoneEntranceView, AbsPhoneEntrancePresenter> {

    /**
     * 创建行程中电话组件的presenter
     */
    @Override
    protected final AbsPhoneEntrancePresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    /**
     * 创建行程中的电话组件view
     */
    @Override
    protected final IPhoneEntranceView onCreateView(ComponentParams params, ViewGroup viewGroup) {
        return createPhoneEntranceView(params, viewGroup);
    }

    @Override
    protected final void bind(ComponentParams params, IPhoneEntranceView view, AbsPhoneEntrancePresenter presenter) {
        bindView(params, view, presenter);
    }

    private void bindView(ComponentParams params, IPhoneEntranceView view, AbsPhoneEntrancePresenter presenter) {
        // Without this the view has no listener and direct taps never reach the presenter. The
        // presenter also gets clicks through the phone_entrance_clicked event it subscribes to.
        view.setClickedListener(presenter);
    }

    private IPhoneEntranceView createPhoneEntranceView(ComponentParams params, ViewGroup viewGroup) {
        // The view is built from the hosting activity, while the presenter below gets the business
        // context's Context.
        return new PhoneEntranceView(params.getActivity());
    }

    private AbsPhoneEntrancePresenter createPresenter(ComponentParams params) {
        // The extra under BUNDLE_KEY_SID is cast to String, so any other type stored there throws
        // ClassCastException. A null value passes through as a null scene id.
        String sid = (String) params.getExtra("BUNDLE_KEY_SID");
        return new CarPhoneEntrancePresenter(params.businessContext.getContext(), sid);
    }
}
