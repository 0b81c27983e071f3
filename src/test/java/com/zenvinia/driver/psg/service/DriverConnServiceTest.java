package com.zenvinia.driver.psg.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** Driver push link job: binding with the driver's connection parameters starts push to that host, unbinding stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriverConnServiceTest {

    @Test
    public void pushRunsWhileBound() {
        PushConnParam param = new PushConnParam("13800000000", "drv-token", "push.example.test", 443, 2, 39.9, 116.4);
        Intent intent = new Intent().putExtra(DriverConnService.PUSHCONN_PARAM, param);
        ServiceController<DriverConnService> controller = Robolectric.buildService(DriverConnService.class, intent);
        controller.create().bind();

        PushOption option = PushClient.getClient().getOption();
        assertTrue(PushClient.getClient().isStarted());
        assertEquals("push.example.test", PushClient.getClient().getIp());
        assertEquals(443, PushClient.getClient().getPort());
        assertEquals("13800000000", option.getPhone());
        assertEquals("drv-token", option.getToken());
        assertEquals(39.9, option.getLat(), 1e-9);
        assertEquals(116.4, option.getLng(), 1e-9);

        controller.unbind();
        assertFalse(PushClient.getClient().isStarted());
    }
}
