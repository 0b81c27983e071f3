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
            UiThreadHandler.postDelayed(new MapReadyCallback(result, 1), delay);
        } else {
            TaskScheduler.getDefault().scheduleUiTask(new Runnable() {
                @Override
                public void run() {
                    long delay = 100L;
                    if (!ActivityLifecycleManager.getInstance().isMainActivityRunning()) {
                        delay = 2600L;
                    }
                    UiThreadHandler.postDelayed(new MapReadyCallback(result, 1), delay);
                }
            }, 16);
        }
    }
}
