/*
 * Receives circle two-side span events for InfoWindowPresenter, logs the wrapper, then passes it
 * unchanged to showCircleTwoSideSpan on the presenter's view.
 */
package com.zenvinia.onecar.component.infowindow.presenter;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.component.infowindow.base.IInfoWindow;
import com.zenvinia.onecar.component.infowindow.model.CircleTwoSideSpanWrapper;
import com.zenvinia.onecar.utils.LogUtil;

class CircleTwoSideSpanListener implements BaseEventPublisher.OnEventListener<CircleTwoSideSpanWrapper> {

    InfoWindowPresenter presenter;

    CircleTwoSideSpanListener(InfoWindowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(String key, CircleTwoSideSpanWrapper data) {
        LogUtil.logDebugRemote("CircleTwoSideSpanWrapper >>> " + data);
        presenter.view.showCircleTwoSideSpan(data);
    }
}
