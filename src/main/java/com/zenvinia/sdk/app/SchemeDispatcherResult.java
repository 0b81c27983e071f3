/*
 * Receives the outcome of a scheme dispatch and, after a delay, navigates to the request's URI
 * through OneNavigation. When the multi-home flag is ready it posts the delayed navigation at
 * once; otherwise it first schedules a UI task through TaskScheduler and picks the delay inside
 * that task. The delay is 100 when the main activity is running and 2600 when it is not.
 */
package com.zenvinia.sdk.app;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Service;
import com.didi.drouter.router.Result;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.scheme.ISchemeDispatcherResult;
import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.sdk.app.navigation.OneNavigation;
import com.zenvinia.sdk.common.task.TaskScheduler;

@Service(function = ISchemeDispatcherResult.class)
public class SchemeDispatcherResult implements ISchemeDispatcherResult {
    @Override
    public void onResult(@NonNull final Result result) {
        if (OneNavigation.INSTANCE.getMultiHomeReady()) {
            long delay = 100L;
            if (!ActivityLifecycleManager.getInstance().isMainActivityRunning()) {
                delay = 2600L;
            }
            UiThreadHandler.postDelayed(() -> navigateTo(result), delay);
        } else {
            TaskScheduler.getDefault().scheduleUiTask(new Runnable() {
                @Override
                public void run() {
                    long delay = 100L;
                    // Here the main-activity check runs only when the scheduled task runs, not
                    // when onResult is called.
                    if (!ActivityLifecycleManager.getInstance().isMainActivityRunning()) {
                        delay = 2600L;
                    }
                    UiThreadHandler.postDelayed(() -> navigateTo(result), delay);
                }
            }, 16);
        }
    }

    /** Opens the dispatched link in the app once the main page can take it. */
    private static void navigateTo(Result result) {
        // A result without a request or URI is dropped without navigating.
        if (result.getRequest() != null && result.getRequest().getUri() != null) {
            OneNavigation.navigate(result.getRequest().getUri());
        }
    }
}
