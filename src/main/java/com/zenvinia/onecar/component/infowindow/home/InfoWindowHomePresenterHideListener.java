/*
 * Forwards the tag carried by a hide event to the presenter's view dismiss call and ignores the
 * key. presenter must be set first.
 */
package com.zenvinia.onecar.component.infowindow.home;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.component.infowindow.base.IInfoWindow;

class InfoWindowHomePresenterHideListener implements BaseEventPublisher.OnEventListener<String> {
    InfoWindowHomePresenter presenter;

    @Override
    public void onEvent(String key, String tag) {
        presenter.view.dismiss(tag);
    }
}
