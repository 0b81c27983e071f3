/*
 * Builds the reset-map view and connects its button to the presenter. The view is made from the
 * business context's Context and map. The bind step casts both objects and installs a listener
 * that calls the presenter's onResetClicked. Subclasses only choose the presenter.
 */
package com.zenvinia.onecar.lorretro.component.reset;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseMapComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.reset.presenter.AbsResetMapPresenter;
import com.zenvinia.onecar.lorretro.component.reset.view.IResetMapView;
import com.zenvinia.onecar.lorretro.component.reset.view.ResetMapView;

public abstract class AbsResetMapComponent extends BaseMapComponent {
    @Override
    protected final IView createView(ComponentParams componentParams, ViewGroup viewGroup) {
        return createResetMapView(componentParams, viewGroup);
    }

    @Override
    protected final void bindViewAndPresenter(ComponentParams componentParams, IView iView, IPresenter iPresenter) {
        // Both casts throw ClassCastException if the objects are not these types. createView is
        // final and always returns a ResetMapView. A presenter from a subclass must be an
        // AbsResetMapPresenter or null.
        bindResetMapView(componentParams, (IResetMapView) iView, (AbsResetMapPresenter) iPresenter);
    }

    private void bindResetMapView(ComponentParams componentParams, IResetMapView iResetMapView, AbsResetMapPresenter absResetMapPresenter) {
        iResetMapView.setListener(() -> {
            resetMap(absResetMapPresenter);
        });
    }

    /**
     * A null presenter is tolerated, so the button then does nothing.
     */
    private static void resetMap(AbsResetMapPresenter absResetMapPresenter) {
        if (absResetMapPresenter != null) {
            absResetMapPresenter.onResetClicked();
        }
    }

    private IResetMapView createResetMapView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new ResetMapView(componentParams.businessContext.getContext(), componentParams.businessContext.getMap());
    }
}
