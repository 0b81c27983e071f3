package com.didi.tools.performance.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.didi.drouter.api.DRouter;
import com.didi.tools.performance.scheme.utils.SpUtil;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Startup-time upload scheme job: on the app's own start, the onetravel://mcloud_patch/upload_startup_time link stores the job id and turns uploading on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class BootCostTimeHandlerTest {

    @Test
    public void schemeLinkStoresJobIdAndEnablesUpload() {
        Application app = RuntimeEnvironment.getApplication();
        SpUtil.instance = null;

        DRouter.build("onetravel://mcloud_patch/upload_startup_time?job_id=4711&flag=1").start(app);

        SharedPreferences prefs = app.getSharedPreferences(SpUtil.SHARAED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        assertEquals("4711", prefs.getString(SpUtil.JOB_ID, null));
        assertTrue(prefs.getBoolean(SpUtil.ENABLE_UPLOAD_FLAG, false));
    }

    @Test
    public void schemeLinkWithoutFlagStoresJobIdAndLeavesUploadOff() {
        Application app = RuntimeEnvironment.getApplication();
        SpUtil.instance = null;

        DRouter.build("onetravel://mcloud_patch/upload_startup_time?job_id=4712").start(app);

        SharedPreferences prefs = app.getSharedPreferences(SpUtil.SHARAED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        assertEquals("4712", prefs.getString(SpUtil.JOB_ID, null));
        assertFalse(prefs.getBoolean(SpUtil.ENABLE_UPLOAD_FLAG, true));
    }
}
