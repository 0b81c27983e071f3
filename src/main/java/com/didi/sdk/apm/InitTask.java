package com.didi.sdk.apm;

import android.content.Context;

import com.didi.sdk.apm.utils.DebugUtils;

/** One of the APM start-up steps run in the background: 0 debug mode, 1 logcat filter, 2 system services. */
class InitTask implements Runnable {

    private final ApmServiceManager manager;
    private final Context context;
    private final int step;

    InitTask(ApmServiceManager manager, Context context, int step) {
        this.manager = manager;
        this.context = context;
        this.step = step;
    }

    @Override
    public void run() {
        switch (step) {
            case 0:
                DebugUtils.initialize(context);
                break;
            case 1:
                LogcatFilter.init(context);
                break;
            case 2:
                SystemServiceHelper.init(context);
                break;
            default:
                break;
        }
    }
}
