package com.didi.sdk.push.getui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.sdk.messagecenter.MessageCenter;
import com.didi.sdk.messagecenter.annotations.Subscriber;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.push.manager.DPushType;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** GeTui push channel job: GeTui pass-through data and notification clicks reach the subscriber of GeTui messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeTuiIntentServiceTest {

    /** A business's message class for GeTui pushes. */
    @Subscriber(topics = {7}, type = DPushType.GEITUI_PUSH)
    public static class GeTuiNotice extends ExternalMessage<String> {
    }

    private static void await(List<String> got, int size) throws InterruptedException {
        Wait.until(() -> got.size() >= size);
    }

    @Test
    public void passThroughAndClickReachTheSubscriber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        Object page = new Object();
        MessageCenter.bind(page).subscribe(GeTuiNotice.class).handler(m -> got.add(m.type + "|" + m.getAction() + "|" + m.getBody()));
        GeTuiIntentService service = new GeTuiIntentService();

        GTTransmitMessage data = new GTTransmitMessage();
        data.setPayload("{\"id\":\"g1\"}".getBytes(StandardCharsets.UTF_8));
        service.onReceiveMessageData(app, data);
        await(got, 1);
        GTNotificationMessage notice = new GTNotificationMessage();
        notice.setContent("{\"id\":\"g2\"}");
        service.onNotificationMessageClicked(app, notice);
        await(got, 2);
        MessageCenter.release(page);

        assertEquals(List.of("getui|PASS_THROUGH_ARRIVE|{\"id\":\"g1\"}", "getui|CLICK|{\"id\":\"g2\"}"), got);
    }
}
