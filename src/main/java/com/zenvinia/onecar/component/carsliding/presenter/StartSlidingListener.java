/*
 * Event listener that ignores the key and the empty event payload and starts sliding on its
 * presenter, which must be assigned first.
 */
package com.zenvinia.onecar.component.carsliding.presenter;

import com.zenvinia.onecar.base.BaseEventPublisher;

class StartSlidingListener implements BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {

    AbsCarSlidingPresenter presenter;

    @Override
    public void onEvent(String key, BaseEventPublisher.NullEvent event) {
        presenter.startSliding();
    }
}
