package com.zenvinia.driver.psg.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import com.didi.sdk.business.api.AppInfoService;
import com.didi.sdk.business.api.BusinessInfoService;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DialogService;
import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.RequestEnvService;
import com.didi.sdk.business.api.ToastService;
import com.didi.sdk.business.api.WebService;
import com.zenvinia.driver.psg.DriverTheOne;
import com.zenvinia.driver.psg.InitConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Driver host services job: the driver SDK's service facades find the host's providers and reach the host through DriverTheOne (context, env, app info, toast, web page, confirm dialog). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PsgServiceProvidersTest {

    @Test
    public void facadesReachTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        List<View.OnClickListener> confirm = new ArrayList<>();
        DriverTheOne.INSTANCE.setConfig((InitConfig) Proxy.newProxyInstance(InitConfig.class.getClassLoader(),
                new Class<?>[]{InitConfig.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getApplication": return app;
                        case "getVersion": return "6.2.0";
                        case "createConfirmDialog": confirm.add((View.OnClickListener) a[6]);
                            calls.add("confirm " + a[1] + "/" + a[2] + "/" + a[3] + "/" + a[5]); return null;
                        case "setUserId": calls.add("toast " + a[0]); return null;
                        case "openWebPage": calls.add("web " + a[1]); return null;
                        default: return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                }));

        assertSame(app, ContextProviderService.getInstance().getContext());
        assertEquals("https://api.ridehail.example/gulfstream/api/v1/driver/", RequestEnvService.getInstance().getBaseUrl());
        assertEquals("6.2.0", AppInfoService.getInstance().getVersionName());
        assertEquals("15", BusinessInfoService.getInstance().getBusinessId());
        ToastService.getInstance().showToast("saved");
        WebService.getInstance().openWebPage(app, "https://h5.example/join");

        List<Integer> clicked = new ArrayList<>();
        DialogServiceProvider.DialogInfo info = new DialogServiceProvider.DialogInfo.Builder().setTitle("Quit?").setContent("Orders stop")
                .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder().setText("Stay").build())
                .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder().setText("Leave").setType(2).build())
                .setListener((type, scheme, key) -> clicked.add(type)).build();
        DialogService.getInstance().createDialogFragment(app, info);
        confirm.get(0).onClick(null);

        assertEquals(Arrays.asList("toast saved", "web https://h5.example/join", "confirm Quit?/Orders stop/Leave/Stay"), calls);
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void dialogFacadeShowsUnderEitherName() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        DriverTheOne.INSTANCE.setConfig((InitConfig) Proxy.newProxyInstance(InitConfig.class.getClassLoader(),
                new Class<?>[]{InitConfig.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getApplication": return app;
                        case "createConfirmDialog": calls.add("confirm " + a[1]); return null;
                        default: return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                }));

        DialogService.getInstance().showDialog(app, new DialogServiceProvider.DialogInfo.Builder().setTitle("Quit?").build());
        DialogService.getInstance().showDialogWithCallback(app, new DialogServiceProvider.DialogInfo.Builder().setTitle("Retry?").build(), null);

        assertEquals(Arrays.asList("confirm Quit?", "confirm Retry?"), calls);
    }
}
