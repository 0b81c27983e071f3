package com.didi.sdk.foundation.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.business.api.KVStorageServiceProvider;
import com.didi.sdk.foundation.passport.model.DriverInfo;
import com.didi.sdk.foundation.passport.model.LoginResponse;
import com.didi.sdk.foundation.tools.BroadcastUtil;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.zenvinia.driver.psg.DriverTheOne;
import com.zenvinia.driver.psg.InitConfig;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Driver passport job: a stored login counts as logged in; logout clears it and tells in-app receivers once, with the
 * caller's extras. The app's KV storage needs MMKV's native library, so an in-memory storage is listed first in
 * src/test/resources/META-INF/services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassportCenterTest {

    @ServiceProvider(priority = 100)
    public static class InMemoryKVStorageProvider implements KVStorageServiceProvider {
        private static final Map<String, Map<String, Object>> ALL = new HashMap<>();

        @Override
        public Storage getStorage(String name) {
            Map<String, Object> m = ALL.computeIfAbsent(name, k -> new HashMap<>());
            return new Storage() {
                @Override public int getInt(String key, int def) { return (Integer) m.getOrDefault(key, def); }
                @Override public String getString(String key, String def) { return (String) m.getOrDefault(key, def); }
                @Override public void clear() { m.clear(); }
                @Override public boolean contains(String key) { return m.containsKey(key); }
                @Override public boolean getBoolean(String key, boolean def) { return (Boolean) m.getOrDefault(key, def); }
                @Override public void putInt(String key, int value) { m.put(key, value); }
                @Override public void putString(String key, String value) { m.put(key, value); }
                @Override public void putBoolean(String key, boolean value) { m.put(key, value); }
                @Override public Storage putBooleanChained(String key, boolean value) { m.put(key, value); return this; }
            };
        }
    }

    @Test
    public void logoutClearsTheLoginAndBroadcastsOnce() {
        Application app = signedIn("1001", "ticket-1", "13800000000", "tok-1");
        assertTrue(PassportCenter.isLoggedIn());

        List<String> logouts = new ArrayList<>();
        BroadcastUtil.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logouts.add(intent.getAction() + " " + intent.getStringExtra("reason"));
            }
        }, "didi.intent.action.loginOut_success");

        Bundle extras = new Bundle();
        extras.putString("reason", "kicked");
        PassportCenter.logout(extras);
        ShadowLooper.idleMainLooper();

        assertFalse(PassportCenter.isLoggedIn());
        assertEquals(List.of("didi.intent.action.loginOut_success kicked"), logouts);

        PassportCenter.logout(null); // already logged out: nothing more is sent
        ShadowLooper.idleMainLooper();
        assertEquals(1, logouts.size());
    }

    @Test
    public void logoutOpensTheLoginScreenOnce() {
        Application app = signedIn("1002", "ticket-2", "13800000001", "tok-2");

        PassportCenter.logout(null);
        ShadowLooper.idleMainLooper();

        int loginScreens = 0;
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null
                    && OneLoginActivity.class.getName().equals(started.getComponent().getClassName())) {
                loginScreens++;
            }
        }
        assertEquals(1, loginScreens);
    }

    /** Sets the host app's DriverTheOne config, as the app does at start (only the application is needed here), and saves a login. */
    private static Application signedIn(String uid, String ticket, String phone, String token) {
        Application app = RuntimeEnvironment.getApplication();
        DriverTheOne.INSTANCE.setConfig((InitConfig) Proxy.newProxyInstance(InitConfig.class.getClassLoader(),
                new Class<?>[]{InitConfig.class}, (proxy, m, args) -> {
                    Class<?> t = m.getReturnType();
                    if (m.getName().equals("getApplication")) return app;
                    if (t == boolean.class) return false;
                    if (t == int.class) return 0;
                    if (t == long.class) return 0L;
                    if (t == String.class) return "";
                    return null;
                }));
        LoginResponse response = new LoginResponse();
        response.mDriveInfo = new DriverInfo();
        response.mDriveInfo.mToken = token;
        DriverInfoStorage.getInstance().saveLogin(uid, ticket, phone, response);
        return app;
    }
}
