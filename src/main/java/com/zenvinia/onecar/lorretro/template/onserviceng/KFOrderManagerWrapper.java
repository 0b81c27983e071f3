package com.zenvinia.onecar.lorretro.template.onserviceng;

import com.zenvinia.onecar.base.BaseEventPublisher;

/**
 * Tells the on-service page each time the order detail was fetched again (LorreTroRequest publishes
 * the converted order as "order_detail_update"). One listener at a time: registering again replaces
 * the previous one.
 */
public class KFOrderManagerWrapper {
    public static final KFOrderManagerWrapper INSTANCE = new KFOrderManagerWrapper();

    private BaseEventPublisher.OnEventListener<Object> detailListener;

    private KFOrderManagerWrapper() {
    }

    public void registerKFOrderDetailFetchedListener(Runnable listener) {
        unregisterKFOrderDetailFetchedListener();
        if (listener == null) {
            return;
        }
        detailListener = (key, order) -> listener.run();
        BaseEventPublisher.getInstance().subscribe("order_detail_update", detailListener);
    }

    public void unregisterKFOrderDetailFetchedListener() {
        if (detailListener != null) {
            BaseEventPublisher.getInstance().unsubscribe("order_detail_update", detailListener);
            detailListener = null;
        }
    }
}
