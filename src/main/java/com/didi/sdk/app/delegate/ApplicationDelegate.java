package com.didi.sdk.app.delegate;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.Keep;

import com.didi.sdk.app.IBizInfo;
import com.didi.sdk.home.model.BizInfo;

/**
 * Base for the application-wide hooks each module registers (@ServiceProvider ApplicationDelegate):
 * the application's dispatcher calls them in turn. Every callback is empty, so a subclass overrides
 * only the ones it needs.
 */
@Keep
public abstract class ApplicationDelegate implements IBizInfo {

    private BizInfo bizInfo;

    public void setBizInfo(BizInfo bizInfo) {
        this.bizInfo = bizInfo;
    }

    public BizInfo getBizInfo() {
        return bizInfo;
    }

    public void attachBaseContext(Application application) {
    }

    public void onCreate(Application application) {
    }

    public void onConfigurationChanged(Configuration newConfig, Application application) {
    }

    public void onLowMemory(Application application) {
    }

    public void onTrimMemory(Application application, int level) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    /** True when this process is the app's main process (its name is the package name). */
    protected boolean isMainProcess(Context context) {
        if (context == null) return false;
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        return name == null || name.equals(context.getPackageName());
    }
}
