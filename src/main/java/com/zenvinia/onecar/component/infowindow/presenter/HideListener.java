/*
 * Turns a hide event into a dismiss call on the presenter's view, passing the event's String
 * payload as the tag.
 */
package com.zenvinia.onecar.component.infowindow.presenter;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.component.infowindow.base.IInfoWindow;
import com.zenvinia.onecar.utils.LogUtil;

class HideListener implements BaseEventPublisher.OnEventListener<String> {

    InfoWindowPresenter presenter;

    HideListener(InfoWindowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEvent(String key, String data) {
        LogUtil.logDebugRemote("hide >>> tag >>> " + data);
        presenter.view.dismiss(data);
    }
}
