package com.zenvinia.sdk.driver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.sdk.business.api.AppInfoService;
import com.didi.sdk.util.SystemUtil;
import com.zenvinia.driver.hybrid.DriverModule;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.util.ChannelUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Driver SDK host info job: what the app's start hands the driver SDK reaches its bridge as the app's own version, channel and package. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class DriverInitializerTest {

    @Test
    public void driverBridgeReportsTheAppsVersion() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FusionWebView web = new FusionWebView(page);
        DriverModule module = new DriverModule(new HybridableContainer() {
            @Override public Activity getActivity() { return page; }
            @Override public FusionWebView getWebView() { return web; }
            @Override public UpdateUIHandler getUpdateUIHandler() { return null; }
        });
        JSONObject[] answer = new JSONObject[1];
        module.getA3Token(new JSONObject(), new CallbackFunction() {
            @Override public void onCallBack(Object... args) { answer[0] = (JSONObject) args[0]; }
        });

        assertEquals(SystemUtil.getVersionName(page), answer[0].getString("appversion"));
        assertEquals(ChannelUtil.getChannelId(page), AppInfoService.getInstance().getChannelId());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), AppInfoService.getInstance().getPackageName());
    }
}
