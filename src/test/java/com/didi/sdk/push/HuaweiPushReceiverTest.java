package com.didi.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import com.didi.sdk.messagecenter.MessageCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Huawei push channel job: a new Huawei token is stored and sent to the message gateway once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HuaweiPushReceiverTest {

    @Test
    public void newTokenIsStoredAndUploadedOnce() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        server.start();
        MessageCenter.setHost("http://" + server.getHostName() + ":" + server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        HuaweiPushReceiver receiver = new HuaweiPushReceiver();

        // the Huawei SDK hands the token to its receiver
        receiver.onToken(app, "hw-token-1", new Bundle());
        RecordedRequest upload = server.takeRequest(10, TimeUnit.SECONDS);
        receiver.onToken(app, "hw-token-1", new Bundle());
        RecordedRequest repeat = server.takeRequest(1, TimeUnit.SECONDS);
        server.shutdown();

        assertEquals("hw-token-1", PushWraperConfig.getPushId(app, HuaweiPushReceiver.HW_KEY));
        assertEquals("/msggate/pushid", upload.getPath());
        assertEquals("type=huawei_token&push_id=hw-token-1", upload.getBody().readUtf8());
        assertNull(repeat);
    }
}
