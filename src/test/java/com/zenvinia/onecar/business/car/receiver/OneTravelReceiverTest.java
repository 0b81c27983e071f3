package com.zenvinia.onecar.business.car.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zenvinia.sdk.app.BroadcastSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Notification URI receiver job: an X_NOTIFICATION broadcast to premium/notification is kept as the last URI. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneTravelReceiverTest {

    private static final String ACTION = "com.garmetro.action.X_NOTIFICATION";

    @After
    public void tearDown() {
        BroadcastSender.getInstance(RuntimeEnvironment.getApplication()).unregister();
        OneTravelReceiver.sLastUri = null;
    }

    @Test
    public void keepsUriOfMatchingNotificationOnly() {
        BroadcastSender sender = BroadcastSender.getInstance(RuntimeEnvironment.getApplication());
        sender.register(); // the home page hooks up the receiver service providers

        Uri first = Uri.parse("kfhxztravel://premium/order?oid=42");
        sender.send(notification("OneReceiver://premium/notification", first));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, OneTravelReceiver.sLastUri);

        // other host or path: not for this receiver, the last URI stays
        sender.send(notification("OneReceiver://flash/notification", Uri.parse("kfhxztravel://flash/x")));
        sender.send(notification("OneReceiver://premium/other", Uri.parse("kfhxztravel://premium/y")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, OneTravelReceiver.sLastUri);

        Uri second = Uri.parse("kfhxztravel://premium/order?oid=43");
        sender.send(notification("onereceiver://premium/notification", second));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, OneTravelReceiver.sLastUri);
    }

    private static Intent notification(String data, Uri uri) {
        Intent intent = new Intent(ACTION, Uri.parse(data));
        intent.putExtra("uri", uri);
        return intent;
    }
}
