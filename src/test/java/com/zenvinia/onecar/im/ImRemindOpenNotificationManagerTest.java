package com.zenvinia.onecar.im;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.didi.beatles.im.access.IMNotificationRemindInterface;
import com.zenvinia.onecar.business.car.store.CarPreferences;
import com.zenvinia.onecar.lorretro.template.endservice.model.LeadMsgSwitchResponse;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.travel.psnger.TravelParams;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.model.response.CarOrder;
import com.zenvinia.travel.psnger.store.CarConfigStore;
import com.zenvinia.travel.psnger.store.DDTravelOrderStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** IM notification reminder job: with notifications off, the chat shows the open-notifications guide until the user closes it for the day; on a trip (4, below 4006) the push guide shows when the server gives a gap; with notifications on, neither shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class ImRemindOpenNotificationManagerTest {

    @After
    public void noCurrentOrder() {
        DDTravelOrderStore.setCurrentOrder(null);
    }

    @Test
    public void guidesOnlyWhileNotificationsAreOff() {
        Application app = RuntimeEnvironment.getApplication();
        // what the IM context the app gives the IM SDK (OneMessageInit) hands out
        IMNotificationRemindInterface remind = ComponentLoadUtil.getComponent(IMNotificationRemindInterface.class);
        assertTrue(String.valueOf(remind), remind instanceof ImRemindOpenNotificationManager);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);

        assertTrue(remind.getRemindOpenNotifyViewForChat(app) instanceof ImChatNotificationGuideView);
        CarPreferences.getInstance().setLongValue(ImRemindOpenNotificationManager.IM_CHAT_NOTIFY_GUIDE_CLOSE_TIME, System.currentTimeMillis());
        assertNull("closed today", remind.getRemindOpenNotifyViewForChat(app));

        // what the onecar app delegate (not in the build) sets up at start
        TravelParams travel = new TravelParams();
        travel.setApplication(app);
        TravelSDK.init(travel);
        CarOrder order = new CarOrder();
        order.status = 4;
        order.substatus = 4001;
        DDTravelOrderStore.setCurrentOrder(order);
        assertNull("no gap from the server", remind.getRemindOpenNotifyViewForPush(app));
        LeadMsgSwitchResponse config = new LeadMsgSwitchResponse();
        config.setImTimes(3);
        CarConfigStore.getInstance().setLeadMsgSwitchResponse(config);
        assertTrue(remind.getRemindOpenNotifyViewForPush(app) instanceof ImPushNotificationGuideView);
        order.substatus = 4006;
        assertNull("driver has arrived", remind.getRemindOpenNotifyViewForPush(app));

        order.substatus = 4001;
        shadowOf(notifications).setNotificationsEnabled(true);
        assertNull(remind.getRemindOpenNotifyViewForPush(app));
        CarPreferences.getInstance().setLongValue(ImRemindOpenNotificationManager.IM_CHAT_NOTIFY_GUIDE_CLOSE_TIME, 0);
        assertNull(remind.getRemindOpenNotifyViewForChat(app));
    }
}
