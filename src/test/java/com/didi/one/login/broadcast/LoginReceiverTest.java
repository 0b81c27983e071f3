package com.didi.one.login.broadcast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Login broadcasts job: login and logout reach subscribed LoginReceivers, guarded by the package's login permission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginReceiverTest {

    @Test
    public void loginAndLogoutReachSubscribers() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        LoginReceiver receiver = new LoginReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction() + ":" + intent.getStringExtra("uid"));
            }
        };
        IntentFilter filter = new IntentFilter(LoginBroadcastSender.loginSuccessAction);
        filter.addAction(LoginBroadcastSender.loginOutAction);
        app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

        Bundle extras = new Bundle();
        extras.putString("uid", "42");
        List<String> permissions = new ArrayList<>();
        Context sender = new ContextWrapper(app) {
            @Override
            public void sendBroadcast(Intent intent, String receiverPermission) {
                permissions.add(receiverPermission);
                super.sendBroadcast(intent, receiverPermission);
            }
        };
        LoginBroadcastSender.sendLoginSuccess(sender, extras);
        LoginBroadcastSender.sendLoginOut(sender);
        LoginBroadcastSender.sendLoginOut(null); // nothing sent, no error
        ShadowLooper.idleMainLooper();

        assertEquals(2, got.size());
        assertEquals("action_login_suscess:42", got.get(0));
        assertEquals("action_login_out:null", got.get(1));
        String permission = "com.didi.passenger.sdk.login.permission.broadcast." + app.getPackageName();
        assertEquals(Arrays.asList(permission, permission), permissions);
    }
}
