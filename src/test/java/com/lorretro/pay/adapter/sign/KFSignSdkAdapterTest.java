package com.lorretro.pay.adapter.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lorretro.pay.adapter.model.KFPayResultModel;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Sign payment contract job: Alipay signing opens the sign URL and reports 4 when the app has left for it and comes back; bad cases report at once. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class KFSignSdkAdapterTest {

    @Test
    public void alipaySignOpensUrlAndReportsOnReturnToForeground() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(alipay);
        List<KFPayResultModel> results = new ArrayList<>();
        KFSignSdkAdapter adapter = new KFSignSdkAdapter(app, "tok");
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        Lifecycle.State state = process.getCurrentState();
        process.setCurrentState(Lifecycle.State.RESUMED); // the user taps sign in the app
        try {
            adapter.onSign(134, "alipays://platformapi/startapp?appId=60000157&sign=abc", results::add);
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals("alipays://platformapi/startapp?appId=60000157&sign=abc", opened.getDataString());
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("nothing reported before the user returns", 0, results.size());

            process.setCurrentState(Lifecycle.State.CREATED); // the sign page is in front
            assertEquals("nothing reported before the user returns", 0, results.size());
            process.setCurrentState(Lifecycle.State.RESUMED);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(results.toString(), 1, results.size());
            assertEquals(4, results.get(0).getCode());

            // once released, later returns to the foreground report nothing more
            adapter.onRelease();
            shadowOf(Looper.getMainLooper()).idle();
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            process.handleLifecycleEvent(Lifecycle.Event.ON_START);
            assertEquals(results.toString(), 1, results.size());
        } finally {
            adapter.onRelease();
            shadowOf(Looper.getMainLooper()).idle();
            process.setCurrentState(state.isAtLeast(Lifecycle.State.CREATED) ? state : Lifecycle.State.CREATED);
        }
    }

    @Test
    public void unknownChannelAndMissingAlipayAreReportedAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        List<KFPayResultModel> results = new ArrayList<>();
        KFSignSdkAdapter adapter = new KFSignSdkAdapter(app, "tok");

        adapter.onSign(999, "x", results::add);
        adapter.onSign(134, "alipays://platformapi/startapp?sign=abc", results::add);

        assertEquals(results.toString(), 2, results.size());
        assertEquals(-1, results.get(0).getCode());
        assertEquals(3, results.get(1).getCode());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
