package com.zenvinia.driver.psg.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.foundation.passport.DriverInfoStorage;
import com.didi.sdk.foundation.passport.model.LoginResponse;
import com.google.gson.Gson;
import com.zenvinia.driver.psg.ActivityRecorder;
import com.zenvinia.driver.psg.DriverTheOne;
import com.zenvinia.driver.psg.InitConfig;
import com.zenvinia.driver.psg.dialog.KfDialogFragment;
import com.zenvinia.driver.psg.service.DriverConnService;
import com.zenvinia.driver.psg.service.PushConnParam;
import com.zenvinia.driver.register.LoginAPi;
import com.zenvinia.driver.register.RegisterGuideFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/** Driver home job: opened through DriverHomeActivity.start, a new user gets the consent dialog with the link's texts; the driver login broadcast brings the register guide and binds the push service with the driver's phone and push host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriverHomeActivityTest {

    @After
    public void tearDown() {
        ActivityRecorder.currentActivity = null;
        DriverInfoStorage.getInstance().clear();
    }

    @Test
    public void consentThenLoginShowsGuideAndBindsPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host app's DriverTheOne config and storage, as the app sets them at start (MMKV off: the JVM lacks its library)
        DriverTheOne.INSTANCE.setConfig((InitConfig) Proxy.newProxyInstance(InitConfig.class.getClassLoader(),
                new Class<?>[]{InitConfig.class}, (p, m, a) -> "getApplication".equals(m.getName()) ? app
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : null));
        app.getSharedPreferences("apollo_toggles", Context.MODE_PRIVATE).edit().putString("toggles_json",
                "{\"toggles\":[{\"name\":\"kfdriver_storage_switch_to_mmkv\",\"allow\":0}]}").commit();
        com.didichuxing.apollo.sdk.Apollo.initialize(app);
        Field ctx = com.didi.sdk.foundation.storage.KVStorageFactory.class.getDeclaredField("mContext");
        ctx.setAccessible(true);
        ctx.set(null, app);

        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).get(); // the driver-home link's page
        DriverHomeActivity.start(home, "13800000000", "psg-ticket", "uid-" + System.nanoTime(), "Drive with us", "Allow account use", "确认授权");
        Intent intent = shadowOf(home).getNextStartedActivity();
        // created only: the guide's order list (which goes to the network) is not laid out
        ActivityController<DriverHomeActivity> controller = Robolectric.buildActivity(DriverHomeActivity.class, intent).create();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        fm.executePendingTransactions();
        KfDialogFragment consent = null;
        for (Fragment f : fm.getFragments()) if (f instanceof KfDialogFragment) consent = (KfDialogFragment) f;
        assertNotNull(fm.getFragments().toString(), consent);
        DialogServiceProvider.DialogInfo info = (DialogServiceProvider.DialogInfo)
                consent.requireArguments().getSerializable("intent_intercept_page_info");
        assertEquals("Drive with us", info.title);
        assertEquals("Allow account use", info.subTitle);
        assertEquals("确认授权", info.button.get(0).text);

        // what LoginAPi does once the driver login answers
        DriverInfoStorage.getInstance().saveLogin("77", "drv-ticket", "13800000000",
                new Gson().fromJson("{\"driver_info\":{\"name\":\"Li\",\"business_id\":260,\"token\":\"t\"}}", LoginResponse.class));
        LoginAPi.Companion.getInstance().sendLoginSuccessBoardCast(77L, "psg-ticket", "13800000000");

        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(DriverConnService.class.getName(), bound.getComponent().getClassName());
        PushConnParam param = (PushConnParam) bound.getSerializableExtra(DriverConnService.PUSHCONN_PARAM);
        assertEquals("13800000000", param.getPhone());
        assertEquals("260", param.getToken());
        assertEquals("dpush.ridehail.example", param.getPushUrl());
        assertEquals(Integer.valueOf(25269), param.getPushPort());
        fm.executePendingTransactions();
        assertTrue(fm.findFragmentByTag("RegisterGuideFragment") instanceof RegisterGuideFragment);
        controller.destroy();
    }
}
