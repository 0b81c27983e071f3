/*
 * Builds and caches the disk baseline of class names: the dex entries of the base APK and of every
 * split APK listed in ApplicationInfo, minus names that start with any prefix in the scan config
 * filter. The cache is keyed by a string of path, length and modification time for each of those
 * files, so a changed or replaced APK triggers a rescan on the next call. Reads first check the
 * two volatile fields without locking, and a rescan runs under a lock on the instance, which
 * checks again before scanning.
 */
package com.didi.security.wireless.env.repack;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.didi.security.wireless.apollo.json.ApolloConfigCenter;
import com.didi.security.wireless.apollo.json.bean.ScanClassConfig;

import dalvik.system.DexFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 集中持有 ApplicationInfo.sourceDir（含 splits）中磁盘 dex 的业务类名列表，作为磁盘基线。
 * <p>
 * 缓存与 APK/split 的路径、文件长度和修改时间对齐：签名变化时重新扫描，否则直接返回缓存。
 */
public final class DexClassNameStore {

    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully built store.
     */
    public static volatile DexClassNameStore instance;

    public final Context context;

    public volatile List<String> cachedClassNames;

    /**
     * 上次缓存时的 "path#length#lastModified;" 组合（sourceDir 及各 split 依次拼接）；
     * 组合不同则重新扫描。
     */
    public volatile String cachedSourceKey;

    public DexClassNameStore(Context context) {
        // Only the application context is kept; a null context leaves this null, and
        // getAppDexClassNames then returns an empty list.
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static DexClassNameStore getInstance(Context context) {
        if (instance == null) {
            synchronized (DexClassNameStore.class) {
                if (instance == null) {
                    instance = new DexClassNameStore(context);
                }
            }
        }
        return instance;
    }

    /** 若 APK/split 路径与 length/mtime 变化，会重新扫描并更新缓存 */
    public List<String> getAppDexClassNames() {
        if (context == null) {
            return Collections.emptyList();
        }
        // sk stays null if ApplicationInfo is missing or reading it throws, so the key never
        // matches and every call rescans.
        String sk = null;
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            if (ai != null) {
                StringBuilder sb = new StringBuilder();
                appendFileSignature(sb, ai.sourceDir);
                if (ai.splitSourceDirs != null) {
                    for (String d : ai.splitSourceDirs) {
                        appendFileSignature(sb, d);
                    }
                }
                sk = sb.toString();
            }
        } catch (Throwable ignored) {
        }
        // This check runs without the lock; it is repeated under the lock because another thread
        // may have rescanned in the meantime.
        List<String> cached = cachedClassNames;
        if (cached != null && sk != null && sk.equals(cachedSourceKey)) {
            return cached;
        }
        synchronized (this) {
            cached = cachedClassNames;
            if (cached != null && sk != null && sk.equals(cachedSourceKey)) {
                return cached;
            }
            // A LinkedHashSet drops names that appear in more than one APK and keeps the order in
            // which they were first found.
            LinkedHashSet<String> merged = new LinkedHashSet<>();
            try {
                ApplicationInfo ai = context.getApplicationInfo();
                if (ai != null) {
                    collectDexClasses(merged, ai.sourceDir);
                    if (ai.splitSourceDirs != null) {
                        for (String d : ai.splitSourceDirs) {
                            collectDexClasses(merged, d);
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            // A scan that fails part way still caches whatever was collected, under the key
            // computed before scanning.
            cachedClassNames = Collections.unmodifiableList(new ArrayList<>(merged));
            cachedSourceKey = sk;
            return cachedClassNames;
        }
    }

    /** 主动清空缓存 */
    public void clearCache() {
        synchronized (this) {
            cachedClassNames = null;
            cachedSourceKey = null;
        }
    }

    @SuppressWarnings("deprecation")
    public static void collectDexClasses(LinkedHashSet<String> outClasses, String apkPath) {
        if (apkPath == null || apkPath.length() == 0) {
            return;
        }
        File apkFile = new File(apkPath);
        if (!apkFile.isFile() || !apkFile.canRead()) {
            return;
        }
        DexFile dexFile = null;
        ScanClassConfig config = ApolloConfigCenter.getInstance().getScanClassConfig();
        try {
            // Any failure while opening or enumerating is swallowed; names added before it stay in
            // outClasses, and the file is closed in finally.
            dexFile = new DexFile(apkPath);
            Enumeration<String> en = dexFile.entries();
            while (en.hasMoreElements()) {
                final String cn = en.nextElement();
                if (isTargetBusinessClass(cn, config.filter)) {
                    outClasses.add(cn);
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (dexFile != null) {
                try {
                    dexFile.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Returns false for null, for empty, or for any name starting with one of the given prefixes,
     * so the array acts as an exclusion list: with {"android."}, "android.app.Foo" is rejected and
     * "com.example.Foo" is accepted, and an empty array accepts every non-empty name.
     */
    public static boolean isTargetBusinessClass(final String className, String[] businessLibPath) {
        if (className == null || className.isEmpty()) {
            return false;
        }
        for (String libPath : businessLibPath) {
            if (className.startsWith(libPath)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends "path#length#mtime;" for an existing file, e.g. "/a/base.apk#2048#99;", or
     * "path#-1#-1;" when it is missing; a null or empty path appends nothing.
     */
    public static void appendFileSignature(StringBuilder out, String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        File f = new File(path);
        out.append(path).append('#')
                .append(f.exists() ? f.length() : -1L)
                .append('#')
                .append(f.exists() ? f.lastModified() : -1L)
                .append(';');
    }
}
