package com.didi.drouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.api.RouterType;
import com.didi.drouter.interceptor.IInterceptor;
import com.didi.drouter.interceptor.InterceptorCallback;
import com.didi.drouter.store.RouterMeta;
import com.didi.drouter.store.RouterStore;
import com.didi.drouter.utils.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the router library's request: a uri plus extras, started on a context. Global
 * interceptors run first, then each route registered for the uri (activity, fragment, handler).
 * The short names (a, c, d, e, i) are the library's obfuscated names that callers use.
 */
public class Request {
    public static final String START_ACTIVITY_VIA_INTENT = "DRouter_start_activity_via_intent";
    public static final String DEFAULT_SCHEME_HOST = "request_activity_default_scheme_host";

    /** The request's uri. */
    public Uri d;
    private final Bundle extras = new Bundle();
    private Context context;
    private RouterType routerType = RouterType.UNDEFINED;

    private Request(String uri) {
        d = uri == null ? Uri.EMPTY : Uri.parse(uri);
    }

    public static Request build(String uri) {
        return new Request(uri);
    }

    public static Request a(String uri) {
        return build(uri);
    }

    public Uri getUri() {
        return d;
    }

    public Uri d() {
        return d;
    }

    public Context getContext() {
        return context;
    }

    public Context c() {
        return context;
    }

    public RouterType e() {
        return routerType;
    }

    public Bundle getExtra() {
        return extras;
    }

    public Bundle a() {
        return extras;
    }

    public String getString(String key) {
        return extras.getString(key);
    }

    public Request putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Request a(String key, String value) {
        return putExtra(key, value);
    }

    public Request putExtra(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Request putExtra(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Request putExtra(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Request putExtra(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Request putExtra(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Request putExtras(Bundle bundle) {
        if (bundle != null) extras.putAll(bundle);
        return this;
    }

    public void start() {
        start(null, null);
    }

    public void start(Context context) {
        start(context, null);
    }

    public void a(Context context) {
        start(context, null);
    }

    public void i(Context context, RouterCallback callback) {
        start(context, callback);
    }

    public void start(Context context, RouterCallback callback) {
        this.context = context != null ? context : DRouter.getContext();
        final Result result = new Result(this);
        Intent via = extras.getParcelable(START_ACTIVITY_VIA_INTENT);
        if (via != null) {
            extras.remove(START_ACTIVITY_VIA_INTENT);
            routerType = RouterType.ACTIVITY;
            Intent intent = new Intent(via);
            intent.putExtras(extras);
            startActivity(intent, result);
            finish(callback, result);
            return;
        }
        resolveDefaultSchemeHost();
        for (Map.Entry<String, String> q : TextUtils.getQuery(d).entrySet()) {
            if (!extras.containsKey(q.getKey())) extras.putString(q.getKey(), q.getValue());
        }
        final Set<RouterMeta> metas = RouterStore.getRouterMetas(d);
        routerType = typeOf(metas);
        final List<IInterceptor> interceptors = RouterStore.getInterceptors();
        runInterceptors(interceptors, 0, metas, result, callback);
    }

    private void runInterceptors(final List<IInterceptor> list, final int index, final Set<RouterMeta> metas,
                                 final Result result, final RouterCallback callback) {
        if (index >= list.size()) {
            dispatch(metas, result);
            finish(callback, result);
            return;
        }
        list.get(index).a(this, new InterceptorCallback() {
            private boolean done;

            @Override
            public void a() {
                if (done) return;
                done = true;
                runInterceptors(list, index + 1, metas, result, callback);
            }

            @Override
            public void b() {
                if (done) return;
                done = true;
                finish(callback, result);
            }
        });
    }

    private void dispatch(Set<RouterMeta> metas, Result result) {
        IRouterHandler dynamic = RouterStore.getHandler(d);
        if (dynamic != null) {
            result.routerCount++;
            dynamic.handle(this, result);
        }
        for (RouterMeta meta : metas) {
            switch (meta.getRouterType()) {
                case RouterMeta.ACTIVITY: {
                    Intent intent = new Intent(context, meta.getRouterClass());
                    intent.setData(d);
                    intent.putExtras(extras);
                    startActivity(intent, result);
                    break;
                }
                case RouterMeta.FRAGMENT: {
                    Object o = RouterMeta.construct(meta.getRouterClass(), null);
                    if (o instanceof Fragment) {
                        Fragment fragment = (Fragment) o;
                        fragment.setArguments(new Bundle(extras));
                        result.fragment = fragment;
                        result.routerCount++;
                    }
                    break;
                }
                case RouterMeta.HANDLER: {
                    Object o = RouterMeta.construct(meta.getRouterClass(), context);
                    if (o instanceof IRouterHandler) {
                        result.routerCount++;
                        ((IRouterHandler) o).handle(this, result);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void startActivity(Intent intent, Result result) {
        if (context == null) return;
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        result.activityStarted = true;
        result.routerCount++;
    }

    private void finish(RouterCallback callback, Result result) {
        if (callback != null) callback.onResult(result);
    }

    /** A uri without scheme and host takes the default "scheme://host" given as extra. */
    private void resolveDefaultSchemeHost() {
        String def = extras.getString(DEFAULT_SCHEME_HOST);
        if (TextUtils.isEmpty(def) || d.getScheme() != null) return;
        String s = d.toString();
        d = Uri.parse(def + (s.startsWith("/") ? "" : "/") + s);
    }

    private static RouterType typeOf(Set<RouterMeta> metas) {
        for (RouterMeta meta : metas) {
            switch (meta.getRouterType()) {
                case RouterMeta.ACTIVITY: return RouterType.ACTIVITY;
                case RouterMeta.FRAGMENT: return RouterType.FRAGMENT;
                case RouterMeta.VIEW: return RouterType.VIEW;
                case RouterMeta.HANDLER: return RouterType.HANDLER;
                default: break;
            }
        }
        return RouterType.UNDEFINED;
    }
}
