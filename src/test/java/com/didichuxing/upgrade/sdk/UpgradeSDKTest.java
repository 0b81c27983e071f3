package com.didichuxing.upgrade.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;
import com.zenvinia.sdk.home.model.BusinessInfo;
import com.zenvinia.sdk.util.UpgradeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** App upgrade job: "check for updates" in the settings (UpgradeManager, then checkUpgradeNow) asks the upgrade server's cube and update endpoints and, with no newer version, tells the user so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeSDKTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        ReflectionHelpers.setStaticField(UpgradeSDK.class, "instance", null);
        UpgradeConfig.host = "";
        System.clearProperty("kf.apm.host");
        UpgradeConfig.upgradeDialog = null;
        server.shutdown();
    }

    @Test
    public void userCheckWithoutNewVersionSaysSo() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/muse/cube")) {
                    return new MockResponse().setBody("{\"err_no\":0,\"data\":{\"update\":true,\"interval\":60}}");
                }
                return new MockResponse().setBody("{\"err_no\":0,\"data\":{\"need_update\":false}}");
            }
        });
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000); // 2 GB free
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        System.setProperty("kf.apm.host", server.url("").toString().replaceAll("/$", ""));
        UpgradeSDK sdk = UpgradeManager.getInstance().checkUpgrade(activity, (BusinessInfo) null);
        sdk.checkUpgradeNow(activity, true);

        String expected = activity.getString(R.string.no_need_upgrade_tips);
        Wait.until(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.getRequestCount());
        assertTrue(server.takeRequest().getPath().startsWith("/muse/cube?"));
        assertTrue(server.takeRequest().getPath().startsWith("/muse/update/v2?"));
    }
}
