/*
 * Event listener that, on any event, stops the presenter's engine and hides and clears the sliding
 * view through initScopes.
 */
package com.zenvinia.onecar.component.carsliding.presenter;

import com.zenvinia.onecar.base.BaseEventPublisher;

class StopSlidingListener implements BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {

    AbsCarSlidingPresenter presenter;

    @Override
    public void onEvent(String key, BaseEventPublisher.NullEvent event) {
        presenter.initScopes();
    }
}
