package com.zenvinia.travel.psnger.core.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.zenvinia.travel.psnger.TravelParams;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiCommonMsgEvent;
import com.zenvinia.travel.psnger.store.CarConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Order service job: the OrderServiceImpl the travel SDK hands out publishes common push messages and polls at the configured seconds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderServiceImplTest {

    @Test
    public void orderServicePublishesCommonMessagesAndPollsAtConfiguredInterval() {
        Application app = RuntimeEnvironment.getApplication();
        TravelParams params = new TravelParams();
        params.setApplication(app);
        TravelSDK.init(params);

        OrderServiceImpl order = (OrderServiceImpl) TravelSDK.getService("order");
        assertNotNull(order);

        List<DiDiCommonMsgEvent> got = new ArrayList<>();
        DiDiEventManager.DiDiEventReceiver<DiDiCommonMsgEvent> receiver = (key, event) -> got.add(event);
        DiDiEventManager.getInstance().register("event_push_common_message", receiver);
        try {
            order.postCommonMessage(7, "{\"oid\":\"o-42\",\"common_tip_message\":\"driver nearby\"}");
        } finally {
            DiDiEventManager.getInstance().unregister("event_push_common_message", receiver);
        }
        assertEquals(1, got.size());
        assertEquals(7, got.get(0).commonPushMsg.getRecommendType());
        assertEquals("o-42", got.get(0).commonPushMsg.getOid());
        assertEquals("driver nearby", got.get(0).commonPushMsg.getCommonTipMessage());

        CarConfigStore.getInstance().getPreferences().edit().putInt("p_order_get_req", 3).commit();
        assertEquals(3000L, order.getFrequencyTime());
        CarConfigStore.getInstance().getPreferences().edit().putInt("p_order_get_req", 0).commit();
        assertEquals(5000L, order.getFrequencyTime());
    }
}
