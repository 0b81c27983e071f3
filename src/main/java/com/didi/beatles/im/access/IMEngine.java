package com.didi.beatles.im.access;

import android.content.Context;
import android.content.Intent;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.utils.IMLog;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
    /** Action of the chat page of one session; the host registers the page for it. */
    public static final String ACTION_CHAT_DETAIL = "com.didi.beatles.im.action.CHAT_DETAIL";
    private final List<IMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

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
                    for (IMMessageListener listener : messageListeners) {
                        listener.onMessageArrive();
                    }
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

    /** When the current order of a business (key) was created, in ms; 0 when not recorded. */
    public static long getOrderCreateTime(String key) {
        Long time = key == null ? null : ORDER_CREATE_TIMES.get(key);
        return time == null ? 0L : time;
    }

    /** Records when the current order of a business (key) was created, in ms. */
    public static void setOrderCreateTime(long createTimeMillis, String key) {
        if (key != null) {
            ORDER_CREATE_TIMES.put(key, createTimeMillis);
        }
    }

    public void addMessageListener(IMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(IMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * The id of the session between the signed-in user and peerUid in a business: the same for
     * both sides (the smaller uid goes first), positive, 0 without a peer.
     */
    public static long generateSessionId(int businessId, long peerUid) {
        if (peerUid <= 0) {
            return 0L;
        }
        IMEngine engine = instance;
        IMContext context = engine == null ? null : engine.imContext;
        long selfUid = context == null ? 0L : context.k();
        long low = Math.min(selfUid, peerUid);
        long high = Math.max(selfUid, peerUid);
        long id = ((businessId * 31L + low) * 31L + high) & Long.MAX_VALUE;
        return id == 0L ? 1L : id;
    }

    public static void startChatDetailActivity(Context context, IMBusinessParam param) {
        startChatDetailActivity(context, param, 0);
    }

    /**
     * Opens the page of the session in param (from: the page it is opened from, e.g. 1 chat list;
     * the session module keeps it). Platform sessions (type 4) open the message center; a chat
     * opens the page the host registered for ACTION_CHAT_DETAIL. A page the app does not have is
     * only logged.
     */
    public static void startChatDetailActivity(Context context, IMBusinessParam param, int from) {
        if (context == null || param == null) {
            return;
        }
        Intent intent;
        IMManager.getInstance().getSessionModel().setFromPage(from);
        if (param.getSessionType() == 4) {
            intent = new Intent().setClassName(context, "com.didi.beatles.im.activity.IMMessageCenterActivity");
        } else {
            intent = new Intent(ACTION_CHAT_DETAIL).setPackage(context.getPackageName());
            intent.putExtra("from", from);
        }
        intent.putExtra("business_param", param);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            IMLog.e("IMEngine", "no chat page for session " + param.getSessionId());
            return;
        }
        context.startActivity(intent);
    }
}
