/*
 * Handles the socket host. Path /debug stores the ip and port query values in
 * PushOptionInterceptor, /debug_clear clears both, and any other path changes neither. Afterwards
 * it either launches MainActivity when it is not running, or stops and restarts push through
 * DPushManager.
 */
package com.zenvinia.sdk.app.scheme.onetravel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.push.manager.DPushManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor;
import com.zenvinia.sdk.push.tencent.PushOptionInterceptor;

@Router(scheme = "kfhxztravel|", host = "socket", path = ".*")
public class Socket extends AbsSchemeProcessor {
    @Override
    public final void handleScheme(@NonNull Context context, Intent intent, Uri data) {
        computeColdLaunch();
    }

    private void computeColdLaunch() {
        // Reads the launch intent, not the handleScheme arguments; the path match is exact and
        // case-sensitive, so /debug/ matches neither branch.
        Uri data = getLaunchIntent().getData();
        String path = data.getPath();
        if ("/debug".equals(path)) {
            // A missing ip or port comes back as null and is passed on unchanged.
            String ip = data.getQueryParameter("ip");
            String port = data.getQueryParameter("port");
            PushOptionInterceptor interceptor = PushOptionInterceptor.getInstance();
            interceptor.setHost(ip);
            interceptor.setPort(port);
        } else if ("/debug_clear".equals(path)) {
            PushOptionInterceptor interceptor = PushOptionInterceptor.getInstance();
            interceptor.clearHost();
            interceptor.clearPort();
        }

        // MainActivity未运行时启动它，否则重建push连接。
        if (!ActivityLifecycleManager.getInstance().isMainActivityRunning()) {
            Intent intent = new Intent(activity, MainActivity.class);
            // SINGLE_TOP reuses a MainActivity already on top instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } else {
            DPushManager.getInstance().stopPush();
            DPushManager.getInstance().startPush();
        }
    }
}
