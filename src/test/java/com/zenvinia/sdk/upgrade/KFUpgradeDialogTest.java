package com.zenvinia.sdk.upgrade;

import static org.junit.Assert.assertNotNull;

import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.sdk.UpgradeSDK;
import com.zenvinia.rider.HostShadows;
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
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Upgrade prompt job: when the upgrade server offers a newer package, the user's check shows the app's own upgrade dialog over the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFUpgradeDialogTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        ReflectionHelpers.setStaticField(UpgradeSDK.class, "instance", null);
        UpgradeConfig.host = "";
        UpgradeConfig.upgradeDialog = null;
        System.clearProperty("kf.apm.host");
        server.shutdown();
    }

    @Test
    public void newerPackageShowsTheDialog() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/muse/cube")) {
                    return new MockResponse().setBody("{\"err_no\":0,\"data\":{\"update\":true,\"interval\":60}}");
                }
                return new MockResponse().setBody("{\"err_no\":0,\"data\":{\"need_update\":true,\"version\":\"9.9.0\","
                        + "\"abn_title\":\"New version\",\"abn_content\":\"Faster|Safer\",\"update_url\":\"https://dl.example/rider-9.9.0.apk\","
                        + "\"package_md5\":\"0a1b\",\"package_sha256\":\"2c3d\",\"package_name\":\"com.zenvinia.rider\"}}");
            }
        });
        server.start();
        System.setProperty("kf.apm.host", server.url("").toString().replaceAll("/$", ""));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000); // 2 GB free
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        UpgradeSDK sdk = UpgradeManager.getInstance().checkUpgrade(activity, (BusinessInfo) null);
        sdk.checkUpgradeNow(activity, true);

        Fragment dialog = Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag("upgrade_dialog"), p -> p != null);
        assertNotNull(dialog);
    }
}
