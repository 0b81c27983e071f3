package com.zenvinia.sdk.app.delegate;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.drouter.store.RouterMeta;
import com.didi.drouter.store.RouterStore;
import com.didi.drouter.utils.TextUtils;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.IComponent;

import java.util.Set;

/**
 * Stands in for the missing page router com.zenvinia.sdk.app.delegate.Router used by NavigationNew:
 * finds the page fragment registered (through the router's store) for an intent's link
 * scheme://host/path, creates it with the intent's extras as arguments and hands it the
 * business context.
 */
public final class Router {
    private static final Router INSTANCE = new Router();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    /** The page for the intent's link or fragment class, or null when it names no fragment page. */
    public Fragment matchPage(BusinessContext context, Intent intent) {
        if (intent == null) {
            return null;
        }
        RouterMeta meta = findFragmentMeta(intent.getData());
        // An intent naming a fragment class (setClass) opens that page, as RouterInterceptor does.
        Object page = meta != null ? meta.newInstance(context == null ? null : context.getContext())
                : newComponentPage(intent.getComponent());
        if (!(page instanceof Fragment)) {
            return null;
        }
        Fragment fragment = (Fragment) page;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Bundle args = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
            args.putAll(extras);
            fragment.setArguments(args);
        }
        if (fragment instanceof IComponent && context != null) {
            ((IComponent) fragment).setBusinessContext(context);
        }
        return fragment;
    }

    /** Whether a fragment page is registered for the link. */
    public boolean matchPage(String link) {
        return link != null && findFragmentMeta(Uri.parse(link)) != null;
    }

    private static Object newComponentPage(ComponentName component) {
        if (component == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(component.getClassName());
            return Fragment.class.isAssignableFrom(clazz) ? clazz.newInstance() : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static RouterMeta findFragmentMeta(Uri uri) {
        if (uri == null) {
            return null;
        }
        Set<RouterMeta> metas = RouterStore.getRouterMetas(TextUtils.getUriKey(uri));
        if (metas == null) {
            return null;
        }
        for (RouterMeta meta : metas) {
            if (meta.getRouterType() == RouterMeta.FRAGMENT) {
                return meta;
            }
        }
        return null;
    }
}
