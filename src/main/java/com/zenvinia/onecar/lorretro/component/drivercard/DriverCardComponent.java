/*
 * Wires the driver card component: the base class asks for a view and a presenter, both built here
 * from the component params, and the bind step adds nothing.
 */
package com.zenvinia.onecar.lorretro.component.drivercard;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.lorretro.component.drivercard.presenter.DriverCardPresenter;
import com.zenvinia.onecar.lorretro.component.drivercard.view.DriverCardWrapper;
import com.zenvinia.onecar.lorretro.component.drivercard.view.IDriverCard;

public class DriverCardComponent extends BaseComponent<IDriverCard, DriverCardPresenter> {
    @Override
    protected final IDriverCard onCreateView(ComponentParams params, ViewGroup container) {
        return buildCardView(params, container);
    }

    @Override
    protected final DriverCardPresenter onCreatePresenter(ComponentParams params) {
        return buildPresenter(params);
    }

    @Override
    protected final void bind(ComponentParams params, IDriverCard view, DriverCardPresenter presenter) {
        bindComponent(params, view, presenter);
    }

    private void bindComponent(ComponentParams params, IDriverCard view, DriverCardPresenter presenter) {

    }

    private IDriverCard buildCardView(ComponentParams params, ViewGroup container) {
        // The wrapper gets only params; the container passed in is not handed to it.
        return new DriverCardWrapper(params);
    }

    private DriverCardPresenter buildPresenter(ComponentParams params) {
        // The session id comes from the BUNDLE_KEY_SID extra; the cast throws ClassCastException
        // if that extra holds a non-String value.
        String sId = (String) params.getExtra("BUNDLE_KEY_SID");
        return new DriverCardPresenter(params, params.sceneType, sId);
    }

}
