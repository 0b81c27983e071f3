package com.garvidor.didi.ipcall.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvidor.didi.ipcall.listener.NetworkRequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Start VoIP call job: a driver call request is announced locally and sent to the server once; a second request waits until reset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallUpNetPhoneHelperTest {

    @Test
    public void callRequestIsAnnouncedAndSentOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> sent = new ArrayList<>();
        // IPCallCore has no setters in this code; the host app's values are put in place as it would hold them
        set("context", app);
        set("networkRequestCallback", (NetworkRequestCallback) (url, params, listener) -> sent.add(url + " " + params));
        List<Integer> announced = new ArrayList<>();
        BroadcastReceiver listener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getIntExtra("extra_status", 99));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(listener, new IntentFilter("CALL_STATUS_CHANGED"));
        CallUpNetPhoneHelper helper = CallUpNetPhoneHelper.getInstance();
        helper.reset();

        // what DriverModule.callUpVoIPDriver does for an H5 page (source 2)
        helper.startCall(2, "{\"oid\":\"order-3\"}", status -> sent.add("status " + status));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-1]", announced.toString());
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).startsWith("audio/call "));
        assertTrue(sent.get(0).contains("interrupt=1") && sent.get(0).contains("status=-1")
                && sent.get(0).contains("bizType=0") && sent.get(0).contains("extendParams={\"oid\":\"order-3\"}"));
        assertEquals(2, helper.sourceType);

        helper.startCall(2, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a call is already going on", 1, sent.size());

        helper.reset();
        helper.startCall(1, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sent.size());
        assertFalse(sent.get(1).contains("extendParams"));
        helper.reset();
        set("context", null);
        set("networkRequestCallback", null);
        LocalBroadcastManager.getInstance(app).unregisterReceiver(listener);
    }

    private static void set(String name, Object value) throws Exception {
        Field f = IPCallCore.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(IPCallCore.getInstance(), value);
    }
}
