/*
 * Forwards each circle two-side event payload to the presenter's view through showCircleTwoSide,
 * after logging it.
 */
package com.zenvinia.onecar.component.infowindow.presenter;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.component.infowindow.base.IInfoWindow;
import com.zenvinia.onecar.component.infowindow.model.CircleTwoSideWrapper;
import com.zenvinia.onecar.utils.LogUtil;

class CircleTwoSideListener implements BaseEventPublisher.OnEventListener<CircleTwoSideWrapper> {

    InfoWindowPresenter presenter;

    CircleTwoSideListener(InfoWindowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(String key, CircleTwoSideWrapper data) {
        LogUtil.logDebugRemote("CircleTwoSideWrapper >>> " + data);
        presenter.view.showCircleTwoSide(data);
    }
}
