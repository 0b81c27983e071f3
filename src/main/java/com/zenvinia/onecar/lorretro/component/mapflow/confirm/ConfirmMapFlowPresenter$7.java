/*
 * Estimate listener that acts only when the presenter has a scene. On the failure key it calls g.
 * On the item-changed key it reads the current estimate from FormStore and passes its first route
 * list entry as a long to a, but calls g instead if the estimate or its route list is null or
 * empty. Any other key does nothing.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.confirm;

import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.travel.psnger.model.response.EstimateItem;

class ConfirmMapFlowPresenter$7 implements BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
    ConfirmMapFlowPresenter presenter;

    @Override
    public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
        if (this.presenter.confirmScene != null) {
            if ("event_confirm_estimate_failed".equals(key)) {
                this.presenter.confirmScene.g();
            } else if ("event_confirm_estimate_item_changed".equals(key)) {
                EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
                if (estimateItem == null || estimateItem.routeList == null || estimateItem.routeList.size() <= 0) {
                    this.presenter.confirmScene.g();
                } else {
                    this.presenter.confirmScene.a(estimateItem.routeList.get(0).longValue());
                }
            }
        }
    }
}
