/*
 * Resolves the authority of a content provider declared by this app, with a static map filled by
 * putProviderAuthority as the fallback. getProviderAuthority asks PackageManager first. The map is
 * read only when no ProviderInfo comes back or any exception is thrown along the way.
 */
package com.didi.sdk.app.initialize;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

public class FileProviderLazyInitHelper {
    public static final HashMap sProviderAuthorityCache = new HashMap();

    public static String getProviderAuthority(Context context, String providerName) {
        PackageManager manager = context.getPackageManager();
        String packageName;
        try {
            packageName = WsgSecInfo.packageName(context);
            String str = providerName;
            // A name starting with '.' is relative. For example, ".fp" in package "a.b" becomes
            // "a.b.fp". An empty name makes charAt throw, which ends in the cache lookup.
            if (providerName.charAt(0) == '.') {
                str = packageName + providerName;
            }
            ProviderInfo provider = manager.getProviderInfo(new ComponentName(packageName, str), 0);
            if (provider != null) {
                // Only the first of several ';'-separated authorities is returned.
                return provider.authority.split(";")[0];
            }
        } catch (Exception e) {
        }
        return (String) sProviderAuthorityCache.get("FILE_PROVIDER_LAZY_INIT_HELPER_2023" + providerName);
    }

    public static void putProviderAuthority(String providerName, String authority) {
        sProviderAuthorityCache.put("FILE_PROVIDER_LAZY_INIT_HELPER_2023" + providerName, authority);
    }

    public static boolean isFileProviderLazyInit() {
        return true;
    }
}
