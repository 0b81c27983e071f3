package com.zenvinia.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** In-process broadcasts job: a business context's receiver gets sent intents with that context, until unregistered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BroadcastReceiverManagerImplTest {

    @Test
    public void deliversWithBusinessContextUntilUnregistered() {
        BusinessContext ctx = new BusinessContext();
        ctx.assemble(RuntimeEnvironment.getApplication(), null, null, null, null, null, null, null, null, null);
        final List<BusinessContext> gotCtx = new ArrayList<>();
        final List<String> gotAction = new ArrayList<>();
        DidiBroadcastReceiver receiver = new DidiBroadcastReceiver() {
            @Override
            protected void onReceive(BusinessContext c, Intent intent) {
                gotCtx.add(c);
                gotAction.add(intent.getAction());
            }
        };
        BroadcastReceiverManager manager = ctx.getReceiverManager();
        assertSame(manager, ctx.getReceiverManager());
        manager.registerReceiver(receiver, new IntentFilter("com.zenvinia.test.ORDER_STATE"));

        manager.send(new Intent("com.zenvinia.test.ORDER_STATE"));
        manager.send(new Intent("com.zenvinia.test.OTHER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, gotAction.size());
        assertEquals("com.zenvinia.test.ORDER_STATE", gotAction.get(0));
        assertSame(ctx, gotCtx.get(0));

        manager.unregisterReceiver(receiver);
        manager.unregisterReceiver(receiver);
        manager.unregisterReceiver(null);
        manager.send(new Intent("com.zenvinia.test.ORDER_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, gotAction.size());
    }

    @Test
    public void registeringAgainDeliversOnceAndOneUnregisterStopsIt() {
        BusinessContext ctx = new BusinessContext();
        ctx.assemble(RuntimeEnvironment.getApplication(), null, null, null, null, null, null, null, null, null);
        final List<String> gotAction = new ArrayList<>();
        DidiBroadcastReceiver receiver = new DidiBroadcastReceiver() {
            @Override
            protected void onReceive(BusinessContext c, Intent intent) {
                gotAction.add(intent.getAction());
            }
        };
        BroadcastReceiverManager manager = ctx.getReceiverManager();
        manager.registerReceiver(receiver, new IntentFilter("com.zenvinia.test.ORDER_STATE"));
        manager.registerReceiver(receiver, new IntentFilter("com.zenvinia.test.ORDER_STATE"));

        manager.send(new Intent("com.zenvinia.test.ORDER_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, gotAction.size());

        manager.unregisterReceiver(receiver);
        manager.send(new Intent("com.zenvinia.test.ORDER_STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, gotAction.size());
    }
}
