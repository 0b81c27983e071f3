/*
 * Builds a JSON report of configured methods: it reads the hook config from ApolloConfigCenter,
 * resolves its methods through HookMethodRegistry with the app's version code, and appends
 * AppUtils.getMethodAddrInfo's result for each method that yields one. A caller-supplied array is
 * appended to and returned, and the config, counts and elapsed time are logged.
 */
package com.didi.security.wireless.env.hook;

import android.content.Context;

import com.didi.security.LogUtils;
import com.didi.security.utils.AppUtils;
import com.didi.security.wireless.apollo.json.ApolloConfigCenter;
import com.didi.security.wireless.apollo.json.bean.HookConfig;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JavaHookCheck {
    public static JSONArray getHookInfo(Context mainContext) {
        return getHookInfo(mainContext, null);
    }

    /**
     * check_methods is added to in place and returned; null starts a fresh array.
     */
    public static JSONArray getHookInfo(Context mainContext, JSONArray check_methods) {
        long start = System.currentTimeMillis();
        JSONArray reports = check_methods;
        if (reports == null) {
            reports = new JSONArray();
        }

        // The config is used directly, so getHookConfig must return non-null for isEnable and
        // toString to work.
        HookConfig hookConfig = ApolloConfigCenter.getInstance().getHookConfig();
        int found = 0;
        int total;

        if (hookConfig.isEnable()) {
            HookMethodRegistry registry =
                    new HookMethodRegistry(mainContext, WsgSecInfo.appVersionCode(mainContext));
            List<Method> methods = registry.getMethods(hookConfig);
            for (Method method : methods) {
                JSONObject methodInfo = AppUtils.getMethodAddrInfo(method);
                if (methodInfo != null) {
                    // found counts only entries added in this call, while total also includes
                    // entries already passed in; e.g. 2 passed in plus 3 found gives found 3 and
                    // total 5.
                    found++;
                    reports.put(methodInfo);
                }
            }
        }

        long time = System.currentTimeMillis() - start;
        total = reports.length();
        LogUtils.logInfo("method check config :" + hookConfig.toString());
        LogUtils.logInfo("method check count :" + found + " found hook count: " + found + " total hook count: " + total + " times: " + time + "\n" + reports.toString());
        return reports;
    }
}
