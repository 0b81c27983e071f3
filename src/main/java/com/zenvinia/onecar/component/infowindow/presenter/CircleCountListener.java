/*
 * Receives circle-count events for InfoWindowPresenter, logs the payload and forwards it to the
 * presenter's view through showCircleCount.
 */
package com.zenvinia.onecar.component.infowindow.presenter;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.component.infowindow.base.IInfoWindow;
import com.zenvinia.onecar.component.infowindow.model.CircleCountWrapper;
import com.zenvinia.onecar.utils.LogUtil;

class CircleCountListener implements BaseEventPublisher.OnEventListener<CircleCountWrapper> {

    InfoWindowPresenter presenter;

    CircleCountListener(InfoWindowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(String key, CircleCountWrapper data) {
        LogUtil.logDebugRemote("CircleCountWrapper >>> " + data);
        presenter.view.showCircleCount(data);
    }
}
