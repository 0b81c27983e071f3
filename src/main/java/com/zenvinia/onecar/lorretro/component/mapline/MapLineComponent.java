/*
 * Builds the map-route part of a ride screen. It chooses one presenter from the scene type in the
 * params and builds a map view on the business context's shared map. In bind it hands that view a
 * location marker renderer made from the business context's location. Scene types 1005, 1010, 1015
 * and 1020 get the wait-response, on-service, end-service and canceled presenters; any other value
 * gets no presenter. The three overrides are final, so subclasses cannot change this mapping.
 */
package com.zenvinia.onecar.lorretro.component.mapline;

import android.view.ViewGroup;

import com.zenvinia.onecar.base.BaseComponent;
import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.base.IView;
import com.zenvinia.onecar.lorretro.component.mapflow.base.LocationMarkerRender;
import com.zenvinia.onecar.lorretro.component.mapline.presenter.AbsMapLinePresenter;
import com.zenvinia.onecar.lorretro.component.mapline.presenter.CanceledServiceMapLinePresenter;
import com.zenvinia.onecar.lorretro.component.mapline.presenter.EndServiceMapLinePresenter;
import com.zenvinia.onecar.lorretro.component.mapline.presenter.OnServiceMapLinePresenter;
import com.zenvinia.onecar.lorretro.component.mapline.presenter.WaitRspMapLinePresenter;
import com.zenvinia.onecar.lorretro.component.mapline.view.IMapLineView;
import com.zenvinia.onecar.lorretro.component.mapline.view.MapLineView;
import com.zenvinia.sdk.app.BusinessContext;

public class MapLineComponent extends BaseComponent {

    @Override
    protected final IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenterForState(params);
    }

    @Override
    protected final IView onCreateView(ComponentParams params, ViewGroup container) {
        return createMapLineView(params, container);
    }

    @Override
    protected final void bind(ComponentParams params, IView iView, IPresenter iPresenter) {
        // Both casts rely on onCreateView returning a MapLineView and onCreatePresenter returning
        // an AbsMapLinePresenter subclass.
        setLocationMarker(params, (IMapLineView)iView, (AbsMapLinePresenter)iPresenter);
    }

    private void setLocationMarker
            (ComponentParams params, IMapLineView iMapLineView, AbsMapLinePresenter iPresenter) {
        // A new renderer is built on every bind from the business context's location source and
        // stored on the view.
        LocationMarkerRender locationMarkerRender
                = LocationMarkerRender.create(params.businessContext.getLocation());
        iMapLineView.setLocationMarkerRender(locationMarkerRender);
    }

    private IMapLineView createMapLineView(ComponentParams params, ViewGroup container) {
        BusinessContext businessContext = params.businessContext;
        // Every presenter draws on this same map instance from the business context.
        return new MapLineView(businessContext.getContext(), businessContext.getMap());
    }

    private AbsMapLinePresenter createPresenterForState(ComponentParams params) {
        // Each case passes the whole business context, and each presenter takes what it needs from
        // it. For example, 1010 builds an OnServiceMapLinePresenter.
        switch (params.sceneType) {
            case 1005:
                return new WaitRspMapLinePresenter(params.businessContext);
            case 1010:
                return new OnServiceMapLinePresenter(params.businessContext);
            case 1015:
                return new EndServiceMapLinePresenter(params.businessContext);
            case 1020:
                return new CanceledServiceMapLinePresenter(params.businessContext);
        }

        // Any scene type outside the four cases reaches here.
        return null;
    }
}
