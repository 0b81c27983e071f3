/*
 * Builds the map-flow view for a component and, at bind time, gives that view a location marker
 * renderer made from the business context's location. Subclasses supply only the presenter: view
 * creation and binding are final here, so every subclass gets the same delegate view and marker
 * setup.
 */
package com.zenvinia.onecar.lorretro.component.mapflow;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.mapflow.base.AbsAbsMapFlowDelegatePresenter;
import com.zenvinia.onecar.lorretro.component.mapflow.base.IMapFlowDelegateView;
import com.zenvinia.onecar.lorretro.component.mapflow.base.LocationMarkerRender;
import com.zenvinia.onecar.lorretro.component.mapflow.base.MapFlowDelegateView;

/**
 * 地图视图流通用Component
 */

public abstract class AbsMapFlowComponent extends BaseComponent {

    @Override
    protected final IView onCreateView(final ComponentParams params, ViewGroup scenceView) {

        return createMapFlowDelegateView(params, scenceView);
    }

    @Override
    protected final void bind(final ComponentParams params, final IView view, final IPresenter presenter) {

        // Runs after both view and presenter exist. The casts rely on onCreateView returning a
        // delegate view and on the subclass presenter extending the abstract map-flow presenter,
        // and they throw ClassCastException otherwise.
        applyLocationMarker(params,
                (IMapFlowDelegateView) view,
                (AbsAbsMapFlowDelegatePresenter) presenter);
    }

    private IMapFlowDelegateView createMapFlowDelegateView(ComponentParams params, ViewGroup scenceView) {

        // Wraps the map flow view that the business context already holds rather than inflating a
        // new one, so every component built this way drives that same shared map.
        return new MapFlowDelegateView(params.businessContext.getContext(),
                params.businessContext.getMapFlowView());
    }

    /**
     * 附加一些特殊的显示属性
     */
    private void applyLocationMarker(ComponentParams params,
                                     IMapFlowDelegateView view,
                                     AbsAbsMapFlowDelegatePresenter presenter) {

        // The renderer is made from the location as it stands at bind time.
        LocationMarkerRender markerRender = LocationMarkerRender.create(params.businessContext.getLocation());

        // 目前只有定位图片
        ((MapFlowDelegateView) view).setLocationMarkerRender(markerRender);
    }
}
