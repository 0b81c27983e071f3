/*
 * Lazily sets up shared SDK services on the first execute call, then hands the request to
 * ComponentManage and relays each result event back to the caller's callback. The single eager
 * instance holds the application context, an initialised flag and weak references to the
 * GreatWallLifecycle providers found through ServiceLoader. init has to run before
 * ComponentManage.start, which is why execute calls it first. Null params and any exception thrown
 * synchronously inside execute reach the callback as code 4.
 */
package com.didi.greatwall.business;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.greatwall.frame.GreatWallLifecycle;
import com.didi.greatwall.frame.http.GreatWallHttp;
import com.didi.greatwall.frame.http.TraceEventHandler;
import com.didi.greatwall.frame.manager.ComponentManage;
import com.didi.greatwall.frame.manager.GreatWallParams;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;
import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GreatWall {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static GreatWall instance = new GreatWall();

    public static GreatWall getInstance() {
        return instance;
    }

    private Context appContext;
    private boolean initialized;
    private GLogger logger = GLogger.create();
    /**
     * Holds only weak references, so this list does not keep a provider alive after init returns
     * unless something else holds it.
     */
    private List<WeakReference<GreatWallLifecycle>> lifecycleRefs = new ArrayList<>();

    /**
     * Synchronized together with the flag so concurrent execute calls run the setup once; later
     * calls return at once, even when they pass a different context.
     */
    private synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        SystemUtil.init(context);
        TraceEventHandler.initDeviceInfo(context);
        TraceEventHandler.uploadTraces(context);
        initialized = true;
        GreatWallHttp.init(context);
        FusionEngine.registerModule("GreatWallModule", GreatWallModule.class);
        // Set before the provider loop so that each GreatWallLifecycle.init receives the
        // application context rather than the caller's context.
        appContext = context.getApplicationContext();
        for (GreatWallLifecycle item : ServiceLoader.load(GreatWallLifecycle.class)) {
            WeakReference<GreatWallLifecycle> ref = new WeakReference<>(item);
            lifecycleRefs.add(ref);
            // A provider that throws is logged and skipped, and the remaining providers still get
            // init.
            try {
                item.init(appContext);
            } catch (Exception e) {
                logger.debug("init " + item + "  exception,", e);
            }
        }
    }

    public final void execute(@NonNull final GreatWallParams params, @NonNull final GreatWallCallback callback) {
        try {
            if (params == null) {
                if (null == callback) return;
                callback.onEvent(4, null);
                return;
            }
            String content = params != null ? params.toString() : "";
            logger.debug("GreatWall brick " + content);
            init(params.getContext());
            ComponentManage.start(params, new ComponentListener() {
                @Override
                public void onEvent(int code, JSONObject result) {
                    // Drops the result when the callback is itself an Activity that is already
                    // finishing, so a closing screen is not called back.
                    if (callback == null || (callback instanceof Activity && ((Activity) callback).isFinishing())) {
                        logger.warn("callback = " + callback + ",if is activity,may be finish by caller,not execute onFinish");
                    } else {
                        logger.debug("brick finish,,callback = " + callback + ",code = " + code + ",result = " + result);
                        callback.onEvent(code, result);
                    }
                }
            });
        } catch (Exception e) {
            // Covers init or ComponentManage.start throwing synchronously; the caller then gets
            // code 4, the same code as for null params.
            logger.error("GreatWall brick 2 => " + e.getMessage());
            if (null != callback) {
                callback.onEvent(4, null);
            }
        }
    }
}
