/*
 * Window-info listener that ignores null payloads. Otherwise, when a scene exists, it passes the
 * interval converted from seconds to milliseconds (5 becomes 5000) to the scene. It then refreshes
 * both info windows.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.confirm;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.model.DepartureWindowInfo;

class ConfirmMapFlowPresenter$2 implements BaseEventPublisher.OnEventListener<DepartureWindowInfo> {
    ConfirmMapFlowPresenter presenter;

    @Override
    public void onEvent(String key, DepartureWindowInfo info) {
        if (info != null) {
            if (this.presenter.confirmScene != null) {
                this.presenter.confirmScene.a(info.intervalSeconds * 1000);
            }
            this.presenter.refreshInfoWindows(info);
        }
    }
}
