package com.didichuxing.apollo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.apollo.sdk.log.ILogDelegate;
import com.didichuxing.apollo.sdk.log.LogUtils;
import com.didichuxing.apollo.sdk.net.HttpRequest;
import com.didichuxing.apollo.sdk.net.RequestHandler;
import com.didichuxing.apollo.sdk.net.RequestParams;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the toggles: loads the cached answer at init, fetches "{server}/api/toggles" (server from
 * {@link Apollo#setServerHost}) on start/refresh and every refresh interval, caches the answer in
 * SharedPreferences and tells the listeners. Unknown toggles are {@link EmptyToggle}s (off).
 */
final class ApolloImpl implements IApollo {

    private static final String PREFS = "apollo_toggles";
    private static final String KEY = "toggles_json";

    private final Map<String, IToggle> toggles = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<OnCacheLoadedListener> cacheListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<OnToggleStateChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService scheduler;
    private Context context;
    private RequestHandler requestHandler;
    private IUserInfoDelegate userInfo;
    private IAppInfoDelegate appInfo;
    private volatile String userId;
    private volatile String serverHost;
    private long intervalSeconds = 15 * 60;
    private boolean cacheLoaded;

    synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String cached = prefs().getString(KEY, null);
        if (cached != null) {
            parse(cached);
        }
        cacheLoaded = true;
        for (OnCacheLoadedListener l : cacheListeners) {
            l.onCacheAlreadyLoaded();
        }
    }

    void setServerHost(String host) {
        serverHost = host;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void parse(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONArray list = root.optJSONArray("toggles");
            if (list == null && root.optJSONObject("data") != null) {
                list = root.optJSONObject("data").optJSONArray("toggles");
            }
            if (list == null) {
                return;
            }
            Map<String, IToggle> next = new ConcurrentHashMap<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject t = list.optJSONObject(i);
                if (t != null && t.optString("name").length() > 0) {
                    next.put(t.optString("name"), new Toggle(t));
                }
            }
            toggles.putAll(next);
            toggles.keySet().retainAll(next.keySet());
        } catch (Exception e) {
            LogUtils.e("Apollo", "bad toggle data: " + e);
        }
    }

    @Override
    public IToggle getToggle(String name) {
        IToggle t = name == null ? null : toggles.get(name);
        return t != null ? t : new EmptyToggle(name);
    }

    @Override
    public IToggle getToggleOrDefault(String name, boolean defaultValue) {
        IToggle t = name == null ? null : toggles.get(name);
        if (t != null) {
            return t;
        }
        if (!defaultValue) {
            return new EmptyToggle(name);
        }
        try {
            return new Toggle(new JSONObject().put("name", name).put("allow", 1));
        } catch (Exception e) {
            return new EmptyToggle(name);
        }
    }

    /** The toggle once it is known (after a fetch), or onTimeout after timeoutMillis. */
    void getAsyncToggle(final String name, final IToggleListener listener, long timeoutMillis) {
        IToggle known = toggles.get(name);
        if (known != null || listener == null) {
            if (listener != null) {
                listener.onReceive(known);
            }
            return;
        }
        final boolean[] done = new boolean[1];
        final OnToggleStateChangeListener[] holder = new OnToggleStateChangeListener[1];
        holder[0] = () -> {
            IToggle t = toggles.get(name);
            synchronized (done) {
                if (done[0]) {
                    return;
                }
                done[0] = true;
            }
            changeListeners.remove(holder[0]);
            listener.onReceive(t != null ? t : new EmptyToggle(name));
        };
        changeListeners.add(holder[0]);
        main.postDelayed(() -> {
            synchronized (done) {
                if (done[0]) {
                    return;
                }
                done[0] = true;
            }
            changeListeners.remove(holder[0]);
            listener.onTimeout();
        }, timeoutMillis);
        refresh();
    }

    @Override
    public void setLogDelegate(ILogDelegate delegate) {
        LogUtils.delegate = delegate;
    }

    @Override
    public void setUserInfoDelegate(IUserInfoDelegate delegate) {
        userInfo = delegate;
    }

    @Override
    public void setAppInfoDelegate(IAppInfoDelegate delegate) {
        appInfo = delegate;
    }

    @Override
    public synchronized void start() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleWithFixedDelay(this::fetch, 0, Math.max(60, intervalSeconds), TimeUnit.SECONDS);
        }
    }

    @Override
    public void setRequestHandler(RequestHandler handler) {
        requestHandler = handler;
    }

    @Override
    public void setUserId(String uid) {
        userId = uid;
    }

    @Override
    public String getUserId() {
        if (userId == null && userInfo != null) {
            return userInfo.getUid();
        }
        return userId;
    }

    @Override
    public synchronized void setRefreshInterval(boolean onlyWifi, long intervalInSeconds) {
        intervalSeconds = intervalInSeconds;
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
            start();
        }
    }

    @Override
    public void refresh() {
        new Thread(this::fetch, "apollo-refresh").start();
    }

    private void fetch() {
        String host = serverHost;
        if (host == null || context == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("uid", getUserId());
        if (appInfo != null) {
            params.addParam("app_version", appInfo.getAppVersion());
            params.addParam("channel", appInfo.getChannel());
        }
        if (userInfo != null) {
            params.addParam("city_id", userInfo.getCityId());
        }
        if (requestHandler != null) {
            requestHandler.handle(params);
            requestHandler.handleRequestParams(params);
        }
        Uri.Builder b = Uri.parse(host).buildUpon().appendEncodedPath("api/toggles");
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue());
        }
        String body = HttpRequest.get(b.build().toString());
        if (body == null) {
            return;
        }
        try {
            new JSONObject(body);
        } catch (Exception e) {
            LogUtils.e("Apollo", "bad toggle data: " + e);
            return;
        }
        parse(body);
        prefs().edit().putString(KEY, body).apply();
        main.post(() -> {
            for (OnToggleStateChangeListener l : changeListeners) {
                l.onStateChanged();
            }
        });
    }

    @Override
    public synchronized void destroy() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    @Override
    public void addCacheLoadedListener(OnCacheLoadedListener listener) {
        if (listener != null) {
            cacheListeners.addIfAbsent(listener);
            if (cacheLoaded) {
                listener.onCacheAlreadyLoaded();
            }
        }
    }

    @Override
    public void removeCacheLoadedListener(OnCacheLoadedListener listener) {
        cacheListeners.remove(listener);
    }

    @Override
    public void addToggleStateChangeListener(OnToggleStateChangeListener listener) {
        if (listener != null) {
            changeListeners.addIfAbsent(listener);
        }
    }

    @Override
    public void removeToggleStateChangeListener(OnToggleStateChangeListener listener) {
        changeListeners.remove(listener);
    }

    @Override
    public void clear() {
        toggles.clear();
        if (context != null) {
            prefs().edit().clear().apply();
        }
    }
}
