package com.didi.beatles.im.access;

import android.content.Context;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.utils.IMLog;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the in-app messaging module. The messaging engine itself is not in this tree; what the
 * order flows tell it (the creation time of the current order, per business key) is kept here for
 * the chat pages. j(context, assister) starts it: the host's assister gets the engine's push
 * sink, and pushes it forwards are logged with their code. c holds the host's resource ids by
 * key (e.g. "im_notification_icon_id").
 */
public final class IMEngine {
    private static final Map<String, Long> ORDER_CREATE_TIMES = new ConcurrentHashMap<>();
    private static volatile IMEngine instance;

    public Map<String, Integer> c;
    private final Context appContext;
    private volatile IMContext imContext;
    private volatile IMAssister assister;
    private volatile boolean init;

    private IMEngine(Context context) {
        this.appContext = context;
    }

    /** The one engine of the process. */
    public static IMEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (IMEngine.class) {
                if (instance == null) {
                    Context app = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    instance = new IMEngine(app);
                }
            }
        }
        return instance;
    }

    /** The engine if one was made already, else null (makes none). */
    public static IMEngine peekInstance() {
        return instance;
    }

    /** Short name of getInstance. */
    public static IMEngine h(Context context) {
        return getInstance(context);
    }

    /** Starts the engine with the host's facts and hook; later calls replace them. */
    public synchronized void j(IMContext imContext, IMAssister assister) {
        this.imContext = imContext;
        this.assister = assister;
        if (assister != null) {
            assister.a(new IMNotifyLister() {
                @Override
                public void a(int code, String payload) {
                    IMLog.d("IMEngine", "push code=" + code + " length=" + (payload == null ? 0 : payload.length()));
                }
            });
        }
        init = true;
    }

    public boolean hasInit() {
        return init;
    }

    /** The application context the engine was made with. */
    public Context getAppContext() {
        return appContext;
    }

    public IMContext getIMContext() {
        return imContext;
    }

    /** Drops the messaging data kept for the user uid (short name of deleteDbByUid). */
    public void c(String uid) {
        deleteDbByUid(uid);
    }

    public void deleteDbByUid(String uid) {
        if (appContext != null) {
            appContext.deleteDatabase("im_" + uid + ".db");
        }
    }

    /** Records when the current order of a business (key) was created, in ms. */
    public static void setOrderCreateTime(long createTimeMillis, String key) {
        if (key != null) {
            ORDER_CREATE_TIMES.put(key, createTimeMillis);
        }
    }
}
