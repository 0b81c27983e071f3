package com.didi.drn;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.drn.core.DRNHeadlessJsTaskConfig;
import com.didi.drn.core.DRNInstanceConfig;
import com.didi.drn.headlesstask.DRNHeadlessJsTaskEventListener;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Headless JS tasks job: a task whose engine cannot be built (no base bundle) tells the caller the error and then finishes with id -1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRNServiceManagerTest {

    @Test
    public void taskWithoutEngineReportsErrorThenFinish() {
        List<String> events = new CopyOnWriteArrayList<>();
        DRNInstanceConfig.Builder builder = new DRNInstanceConfig.Builder()
                .setBundleName("syncBundle").setModuleName("SyncTask").setUrl("assets://drn/sync.android.bundle");
        DRNServiceManager.INSTANCE.launchHeadlessJsTask(RuntimeEnvironment.getApplication(), new DRNHeadlessJsTaskConfig(builder),
                new DRNHeadlessJsTaskEventListener() {
                    @Override public void onError(Throwable throwable, boolean isFatal) { events.add("error:" + throwable.getMessage() + ":" + isFatal); }
                    @Override public void onHeadlessJsTaskStart(int taskId) { events.add("start"); }
                    @Override public void onHeadlessJsTaskFinish(int taskId) { events.add("finish:" + taskId); }
                    @Override public void onReactContextInitialized(ReactContext reactContext) { events.add("context"); }
                });
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("error:currentReactHost is null:true", "finish:-1"), events);
    }
}
