/*
 * View contract that adds one request: show the location marker.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.base;

import com.zenvinia.onecar.base.IView;

public interface IMapFlowDelegateView extends IView {

    void showLocationMarker();
}
