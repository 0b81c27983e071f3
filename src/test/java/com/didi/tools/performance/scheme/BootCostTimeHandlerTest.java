package com.didi.tools.performance.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.didi.drouter.api.DRouter;
import com.didi.tools.performance.scheme.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Startup-time upload scheme job: the onetravel://mcloud_patch/upload_startup_time link stores the job id and turns uploading on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootCostTimeHandlerTest {

    @Test
    public void schemeLinkStoresJobIdAndEnablesUpload() {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        SpUtil.instance = null;
        UploadCostTime.getInstance().initContext(app);

        DRouter.build("onetravel://mcloud_patch/upload_startup_time?job_id=4711&flag=1").start(app);

        SharedPreferences prefs = app.getSharedPreferences(SpUtil.SHARAED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        assertEquals("4711", prefs.getString(SpUtil.JOB_ID, null));
        assertTrue(prefs.getBoolean(SpUtil.ENABLE_UPLOAD_FLAG, false));
    }
}
