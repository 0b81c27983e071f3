/*
 * Finds classes present in the running process that are absent from the on-disk baseline. analyze
 * takes the baseline from DexClassNameStore and gathers class names from the dex files behind the
 * context class loader, its parents and the loaders reachable from live threads. It subtracts the
 * baseline from them and, if enabled, also asks the native engine for a JVMTI-based list. The
 * outcome is a DiffResult, whose formatResult turns counts, loader descriptions, capped name lists
 * and app component factory class names into JSON. getDexInfo separately compares the baseline
 * with the per-dex class lists returned by ApkDexMd5.
 */
package com.didi.security.wireless.env.repack;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.didi.security.LogUtils;
import com.didi.security.NativeEngine;
import com.didi.security.utils.hidiapi.HiddenApiBypass;
import com.didi.security.wireless.apollo.json.ApolloConfigCenter;
import com.didi.security.wireless.apollo.json.bean.ScanClassConfig;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepackageDiffClass {

    public static DiffResult analyze(Context context) {
        long start = System.currentTimeMillis();
        DiffResult result = new DiffResult();
        int ver = Build.VERSION.SDK_INT;
        // From Android P, an empty exemption prefix lifts hidden API restrictions for every
        // member, which the later reflective reads of loader, thread and ActivityThread internals
        // depend on.
        if (ver >= Build.VERSION_CODES.P) {
            HiddenApiBypass.addHiddenApiExemptions("");
        }
        ScanClassConfig config = ApolloConfigCenter.getInstance().getScanClassConfig();
        // DexClassNameStore caches this list, so repeated analyses reuse one disk scan unless the
        // APK files change.
        List<String> appDexClassNames = DexClassNameStore.getInstance(context).getAppDexClassNames();
        // A null baseline becomes an empty set, in which case no memory class is reported as
        // injected.
        HashSet<String> disk = new HashSet<>(
                appDexClassNames != null
                        ? appDexClassNames
                        : new ArrayList<>());
        //扫描全部 classloader
        Pair<HashSet<String>, HashSet<String>> memoryInfo = scanAllMemoryClasses(context);
        // first holds the loader descriptions and second the filtered class names found through
        // those loaders.
        if (memoryInfo.first != null) result.allClassLoaderInfo.addAll(memoryInfo.first);
        result.totalMemoryClassesFiltered = memoryInfo.second.size();
        result.memClasses = memoryInfo.second;
        result.totalDiskClassesFiltered = disk.size();
        result.diskClasses = disk;

        // Injected classes are memory names minus disk names; for example, memory {A, B, C} and
        // disk {A, B} give {C}. Names found only on disk are not reported.
        HashSet<String> injectClasses = appDexClassNames != null ? new HashSet<>(result.memClasses) : new HashSet<String>();
        injectClasses.removeAll(disk);
        result.injectedClasses = injectClasses;
        result.injectedClassesSize = injectClasses.size();

        // When the JVMTI pass is off or the baseline is missing, jvmInjectClasses stays null and
        // its size stays 0. isCompromised and formatResult both tolerate that.
        if (config.jvmEnable && appDexClassNames != null) {
            // The native pass receives the baseline and the same filter, count and loader
            // settings; its loader descriptions join those from the Java scan in one set.
            Pair<HashSet<String>, HashSet<String>> jvmClassInfo = scanAllMemoryClassesJvmTi(result.diskClasses, config);
            if (jvmClassInfo.first != null) result.allClassLoaderInfo.addAll(jvmClassInfo.first);
            result.jvmInjectClasses = jvmClassInfo.second;
            result.jvmInjectClassesSize = result.jvmInjectClasses.size();
        }

        long time = System.currentTimeMillis() - start;
        // formatResult is built here only for the log, and it reflects over ActivityThread each
        // time, so logging adds that cost to every analysis.
        LogUtils.logInfo("class diff times: " + time+"\n"+result.formatResult());
        LogUtils.logInfo("class diff times: " + time+"\n"+config.toString());
        return result;
    }

    /**
     * 递归采集 classloader 及其父加载器中 dex 的业务类名，跳过系统路径下的加载器
     */
    public static void collectFromLoader(ClassLoader loader, Set<ClassLoader> visited, Set<String> memorySet) {
        if (loader == null) return;
        // The visited set stops repeats and cycles, and it also records every loader reached,
        // which scanAllMemoryClasses later turns into descriptions.
        if (visited.contains(loader)) return;
        visited.add(loader);
        // Parents are walked before this loader's own classes are read, so the whole chain is
        // recorded even when onlyLoader returns next.
        collectFromLoader(loader.getParent(), visited, memorySet);
        ScanClassConfig config = ApolloConfigCenter.getInstance().getScanClassConfig();
        // With onlyLoader set, loaders are recorded but no class names are collected.
        if (config.onlyLoader) {
            return;
        }
        try {
            try {
                // The quote before each directory limits the match to quoted paths in the loader's
                // string form; such loaders are skipped, while a toString failure only logs and
                // scanning goes on.
                if (loader.toString().contains("\"/apex/") || loader.toString().contains("\"/product/")
                        || loader.toString().contains("\"/vendor/") || loader.toString().contains("\"/system/")
                        || loader.toString().contains("\"/system_ext/")) {
                    LogUtils.logInfo("忽略采集的classloader: " + loader.toString());
                    return;
                } else {
                    LogUtils.logInfo("在采集class信息了: " + loader.toString());
                }
            } catch (Exception err) {
                LogUtils.logInfo("采集class信息了错误: " + loader.getClass().getName());
            }

            if (loader instanceof BaseDexClassLoader) {
                BaseDexClassLoader baseDex = (BaseDexClassLoader) loader;
                // Reads pathList, then its dexElements array, then each element's dexFile; a
                // missing field yields null, and the exception this causes is caught below, so the
                // loader adds no further names.
                Object pathList = getFieldValue(baseDex, "pathList");
                Object[] dexElements = (Object[]) getFieldValue(pathList, "dexElements");
                for (Object e : dexElements) {
                    DexFile df = (DexFile) getFieldValue(e, "dexFile");
                    if (df != null) {
                        Enumeration<String> en = df.entries();
                        while (en.hasMoreElements()) {
                            String cn = en.nextElement();
                            if (DexClassNameStore.isTargetBusinessClass(cn, config.filter)) {
                                memorySet.add(cn);
                            }
                        }
                    }
                }
            }
        } catch (Throwable err) {
            LogUtils.logInfo("collectFromLoader错误: " + err.getLocalizedMessage());
        }
    }

    /**
     * Searches the class and then each superclass for a declared field of that name and uses the
     * first match; returns null when none declares it, and obj must not be null.
     */
    public static Object getFieldValue(Object obj, String fieldName) throws Exception {
        Field f = null;
        Class<?> c = obj.getClass();
        while (c != null) {
            try {
                f = c.getDeclaredField(fieldName);
                break;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        if (f != null) {
            f.setAccessible(true);
            return f.get(obj);
        }
        return null;
    }


    /**
     * Holds one analysis result; jvmInjectClasses stays null unless the JVMTI pass ran, and
     * analyze sets each size field from its matching set.
     */
    public static class DiffResult {
        /**
         * 总共命中的内存类数量
         */
        public int totalMemoryClassesFiltered;
        /**
         * 总共磁盘类数量
         */
        public int totalDiskClassesFiltered;
        /**
         * 内存与磁盘差异类数量
         */
        public int injectedClassesSize;
        /**
         * JVMTI 扫描得到的类数量
         */
        public int jvmInjectClassesSize;
        /**
         * Collects loader descriptions from both passes, so a loader described the same way by
         * both appears once.
         */
        public HashSet<String> allClassLoaderInfo = new HashSet<>();
        public HashSet<String> jvmInjectClasses;
        public HashSet<String> injectedClasses = new HashSet<>();
        public HashSet<String> diskClasses;
        public HashSet<String> memClasses;

        /**
         * An exception while building stops further keys from being added, and the partly filled
         * object is returned.
         */
        public JSONObject formatResult() {
            JSONObject jsonObject = new JSONObject();
            try {
                ScanClassConfig config = ApolloConfigCenter.getInstance().getScanClassConfig();
                jsonObject.put("memCount", this.totalMemoryClassesFiltered);
                jsonObject.put("diskCount", this.totalDiskClassesFiltered);
                jsonObject.put("injectCount", this.injectedClassesSize);
                jsonObject.put("jvmInjectCount", this.jvmInjectClassesSize);
                JSONArray loaderArray = new JSONArray();
                for (String value : allClassLoaderInfo) {
                    loaderArray.put(value);
                }
                jsonObject.put("allLoader", loaderArray);
                if (injectedClassesSize > 0) {
                    JSONArray array = new JSONArray();
                    int index = 0;
                    for (String value : injectedClasses) {
                        // The index is incremented after the check, so a reportCount of 3 emits
                        // at most 3 names and 0 emits none. HashSet order decides which names
                        // are chosen.
                        if (index++ >= config.reportCount) break;
                        array.put(value);
                    }
                    jsonObject.put("inject", array);
                }
                // The same reportCount cap applies as for the inject list.
                if (jvmInjectClassesSize > 0) {
                    JSONArray array = new JSONArray();
                    int index = 0;
                    for (String value : jvmInjectClasses) {
                        if (index++ >= config.reportCount) break;
                        array.put(value);
                    }
                    jsonObject.put("injectJvm", array);
                }
                JSONArray factories = getAppComponentFactories();
                jsonObject.put("factory", factories);
            } catch (Exception e) {
            }
            return jsonObject;
        }

        /**
         * True when either difference is non-empty; a null JVMTI set counts as empty.
         */
        public boolean isCompromised() {
            return !injectedClasses.isEmpty() || (jvmInjectClasses != null && !jvmInjectClasses.isEmpty());
        }

        @Override
        public String toString() {
            return "DiffResult{" +
                    "totalMemoryClassesFiltered=" + totalMemoryClassesFiltered +
                    ", totalDiskClassesFiltered=" + totalDiskClassesFiltered +
                    ", injectedClassesSize=" + injectedClassesSize +
                    ", jvmInjectClassesSize=" + jvmInjectClassesSize +
                    ", allClassLoaderInfo=" + allClassLoaderInfo +
                    ", jvmInjectClasses=" + jvmInjectClasses +
                    ", injectedClasses=" + injectedClasses +
                    ", diskClasses=" + diskClasses +
                    ", memClasses=" + memClasses +
                    '}';
        }
    }

    /**
     * Compares the DexClassNameStore baseline with the class lists from ApkDexMd5:
     * onlyInParserCount counts names the parser found that the baseline lacks, and
     * onlyInDexFileCount counts the reverse.
     */
    public static JSONObject getDexInfo(Context context) {
        List<String> list = DexClassNameStore.getInstance(context).getAppDexClassNames();
        // Only the base sourceDir is passed to ApkDexMd5, while the baseline also covers split
        // APKs.
        JSONArray dexMd5Json = ApkDexMd5.getDexMd5(context, context.getApplicationInfo().sourceDir);
        HashSet<String> disk = new HashSet<>();
        if (list != null) {
            disk.addAll(list);
        }
        JSONObject out = new JSONObject();
        try {
            HashSet<String> dexSet = new HashSet<>();
            JSONArray summaryArray = new JSONArray();
            for (int i = 0; i < dexMd5Json.length(); i++) {
                JSONObject one = dexMd5Json.optJSONObject(i);
                if (one != null) {
                    JSONObject s = new JSONObject();
                    s.put("name", one.optString("name"));
                    s.put("md5", one.optString("md5"));
                    s.put("classCount", one.optInt("classCount"));
                    summaryArray.put(s);
                    JSONArray classArr = one.optJSONArray("classes");
                    if (classArr != null) {
                        for (int j = 0; j < classArr.length(); j++) {
                            // Null and empty entries are dropped before the comparison.
                            String cn = classArr.optString(j, null);
                            if (cn != null && cn.length() > 0) {
                                dexSet.add(cn);
                            }
                        }
                    }
                }
            }
            HashSet<String> onlyInDex = new HashSet<>(dexSet);
            onlyInDex.removeAll(disk);
            HashSet<String> onlyInReflect = new HashSet<>(disk);
            onlyInReflect.removeAll(dexSet);
            out.put("parserCount", dexSet.size());
            out.put("rawDiskCount", disk.size());
            out.put("onlyInParserCount", onlyInDex.size());
            out.put("onlyInDexFileCount", onlyInReflect.size());
            out.put("dexSummary", summaryArray);
        } catch (Throwable err) {
            try {
                out.put("error", String.valueOf(err));
            } catch (Throwable ex2) {
            }
        }
        return out;
    }

    /**
     * From Android P, reads each package record in ActivityThread.mPackages and lists the class
     * name of its app component factory. Cleared weak references and records without the field are
     * skipped, and any wider failure is logged and yields an empty or partial array.
     */
    public static JSONArray getAppComponentFactories() {
        JSONArray factories = new JSONArray();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
                Object currentActivityThread = currentActivityThreadMethod.invoke(null);

                // 获取mPackages
                Field mPackagesField = activityThreadClass.getDeclaredField("mPackages");
                mPackagesField.setAccessible(true);
                Map<?, WeakReference<?>> mPackages = (Map<?, WeakReference<?>>) mPackagesField.get(currentActivityThread);

                for (WeakReference<?> ref : mPackages.values()) {
                    Object loadedApk = ref.get();
                    if (loadedApk != null) {
                        try {
                            Field mAppComponentFactoryField = loadedApk.getClass().getDeclaredField("mAppComponentFactory");
                            mAppComponentFactoryField.setAccessible(true);
                            Object factory = mAppComponentFactoryField.get(loadedApk);
                            if (factory != null) {
                                factories.put(factory.getClass().getName());
                            }
                        } catch (Exception ignore) {
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.logInfo("getAppComponentFactory异常: " + e.getMessage());
            }
        }
        return factories;
    }


    /**
     * Scans from the context class loader, then, for each live thread, its context loader, the
     * loader of its Thread class and the loader of its Runnable target. With threadOnlyLoader,
     * those three are only marked visited, with no parent walk and no class names. The returned
     * pair holds the string form of every visited loader first and the filtered class names
     * second.
     */
    public static Pair<HashSet<String>, HashSet<String>> scanAllMemoryClasses(Context context) {
        HashSet<String> memorySet = new HashSet<>();
        HashSet<String> allCollect = new HashSet<>();
        HashSet<ClassLoader> visited = new HashSet<>();
        collectFromLoader(context.getClassLoader(), visited, memorySet);
        try {
            boolean threadOnlyLoader = ApolloConfigCenter.getInstance().getScanClassConfig().threadOnlyLoader;
            // The stack traces are not used; the map only supplies the set of live threads.
            Map<Thread, StackTraceElement[]> stackTraceMap = Thread.getAllStackTraces();
            for (Thread thread : stackTraceMap.keySet()) {
                ClassLoader threadLoader = thread.getContextClassLoader();
                if (threadLoader != null) {
                    if (threadOnlyLoader) {
                        visited.add(threadLoader);
                    } else {
                        collectFromLoader(threadLoader, visited, memorySet);
                    }
                }
                ClassLoader loader = null;
                ClassLoader tmp = thread.getClass().getClassLoader();
                if (tmp != null) {
                    if (threadOnlyLoader) {
                        visited.add(tmp);
                    } else {
                        collectFromLoader(tmp, visited, memorySet);
                    }
                }
                try {
                    // The Runnable handed to the Thread constructor is read from its private
                    // target field; any failure leaves loader null.
                    Field run = Thread.class.getDeclaredField("target");
                    run.setAccessible(true);
                    Object task = run.get(thread);
                    if (task != null) {
                        loader = task.getClass().getClassLoader();
                    }
                } catch (Throwable e) {
                }
                if (loader != null) {
                    if (threadOnlyLoader) {
                        visited.add(loader);
                    } else {
                        collectFromLoader(loader, visited, memorySet);
                    }
                }
            }
        } catch (Exception err) {
            LogUtils.logInfo("getClassLoaderForThread异常: " + err.getMessage());
        }
        // Loaders whose toString throws are left out of the descriptions.
        for (ClassLoader loader : visited) {
            try {
                allCollect.add(loader.toString());
            } catch (Throwable err) {
            }
        }

        return new Pair<>(allCollect, memorySet);
    }

    /**
     * Hands the baseline and config to NativeEngine.getAllClass and reads the returned array up to
     * its first null entry.
     */
    public static Pair<HashSet<String>, HashSet<String>> scanAllMemoryClassesJvmTi(HashSet<String> disk, ScanClassConfig config) {
        HashSet<String> allCollect = new HashSet<>();
        HashSet<String> memorySet = new HashSet<>();
        String[] classArray = disk.toArray(new String[0]);
        long id = System.currentTimeMillis();
        String[] classArrayAfter = NativeEngine.getAllClass(classArray, config.filter, config.jvmCount, (config.jvmLoader ? 1 : 0));
        LogUtils.logInfo("jvmti check end: " + (System.currentTimeMillis() - id));
        if (classArrayAfter != null) {
            for (String className : classArrayAfter) {
                if (className != null) {
                    // With jvmLoader set, an entry that splits on "|" into exactly two parts adds
                    // its second part to the loader descriptions, e.g. "a.B|x" adds "x"; the whole
                    // entry, not just the class part, goes into the class set.
                    if (config.jvmLoader) {
                        String[] arr = className.split("\\|");
                        if (2 == arr.length) {
                            allCollect.add(arr[1]);
                        }
                    }
                    memorySet.add(className);
                } else {
                    break;
                }
            }
        }
        return new Pair<>(allCollect, memorySet);
    }

}
