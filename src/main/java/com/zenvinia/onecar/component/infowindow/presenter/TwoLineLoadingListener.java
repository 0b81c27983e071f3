/*
 * Handles the two-line loading event: the String tag is logged, then passed to showDeparture on
 * the presenter's view rather than to showLoading.
 */
package com.zenvinia.onecar.component.infowindow.presenter;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.component.infowindow.base.IInfoWindow;
import com.zenvinia.onecar.utils.LogUtil;

class TwoLineLoadingListener implements BaseEventPublisher.OnEventListener<String> {

    InfoWindowPresenter presenter;

    TwoLineLoadingListener(InfoWindowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(String key, String data) {
        LogUtil.logDebugRemote("two line loading >>> tag >>> " + data);
        presenter.view.showDeparture(data);
    }
}
