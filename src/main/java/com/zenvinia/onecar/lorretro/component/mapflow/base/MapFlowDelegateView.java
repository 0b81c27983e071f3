/*
 * Map-flow view delegate that holds the context and map flow view given at construction, plus a
 * location marker renderer that is set later. Showing the marker goes through that renderer.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.base;

import android.content.Context;
import android.view.View;

import com.didi.map.flow.MapFlowView;

public class MapFlowDelegateView implements IMapFlowDelegateView {

    private Context context;

    /**
     * 地图交互实例
     */
    private MapFlowView mapFlowView;

    private LocationMarkerRender locationMarkerRender;

    public MapFlowDelegateView(Context context, MapFlowView mapFlowView) {
        this.context = context;
        this.mapFlowView = mapFlowView;
    }

    @Override
    public View getView() {
        return null;
    }

    public final MapFlowView getMapFlowView() {
        return mapFlowView;
    }

    public final void setLocationMarkerRender(LocationMarkerRender render) {
        this.locationMarkerRender = render;
    }

    @Override
    public final void showLocationMarker() {
        // Until setLocationMarkerRender supplies a renderer, this call does nothing, so calling it
        // early is harmless.
        if (locationMarkerRender != null) {
            locationMarkerRender.show();
        }
    }
}
