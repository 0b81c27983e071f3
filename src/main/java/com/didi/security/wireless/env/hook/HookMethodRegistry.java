/*
 * Collects the methods for all items of a HookConfig, keeping only items HookConfigFilter accepts
 * for the stored app version and resolving each through one shared HookMethodFinder. Items that
 * resolve to nothing are logged and skipped, so the result joins the matches in item order and may
 * hold the same method more than once when items overlap.
 */
package com.didi.security.wireless.env.hook;

import android.content.Context;

import com.didi.sdk.apm.SystemUtils;
import com.didi.security.wireless.apollo.json.bean.HookConfig;
import com.didi.security.wireless.apollo.json.bean.HookMethodConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HookMethodRegistry {
    public final HookMethodFinder finder;
    public final long appVersionCode;

    public HookMethodRegistry(Context context, long appVersionCode) {
        this.finder = new HookMethodFinder(context);
        this.appVersionCode = appVersionCode;
    }

    public List<Method> getMethods(HookConfig hookConfig) {
        if (hookConfig == null || !hookConfig.isEnable()) {
            // A null or disabled config yields an immutable empty list, unlike the mutable list
            // built below.
            return Collections.emptyList();
        }
        ArrayList<Method> methods = new ArrayList<Method>();
        for (HookMethodConfig config : hookConfig.getItems()) {
            if (!HookConfigFilter.shouldUse(config, this.appVersionCode)) {
                continue;
            }
            List<Method> matched = this.finder.getMethods(config);
            if (matched == null || matched.isEmpty()) {
                // Logged with the item's id, class and method so an entry that resolves to nothing
                // can be traced.
                SystemUtils.log(5, "HookMethodRegistry", "no method matched: id=" + config.getId() + ", class=" + config.getClassName() + ", method=" + config.getMethodName(), null);
                continue;
            }
            methods.addAll(matched);
        }
        return methods;
    }
}
