package com.zenvinia.rider;

import android.content.Context;

import com.didichuxing.alphaonesdk.AlphaOnesdkNative;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.facebook.soloader.ExternalSoMapping;
import com.facebook.soloader.SoLoader;
import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the host gives in place of native code that can't load on the JVM, for the start and its test:
 * use with {@code @Config(shadows = {ShadowReLinkerInstance.class, ShadowMMKV.class},
 * instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})}.
 */
public final class HostShadows {

    private HostShadows() {
    }

    /** The app's own native libraries are not in this build: loading one does nothing. */
    @Implements(ReLinkerInstance.class)
    public static class ShadowReLinkerInstance {
        @Implementation
        protected void loadLibrary(Context context, String library, String version, ReLinker.LoadListener listener) {
        }
    }

    /** MMKV's native store can't load here: its stores are kept in memory, one map per id. */
    @Implements(MMKV.class)
    public static class ShadowMMKV {
        private static final List<Map<String, Object>> STORES = new ArrayList<>();
        private static final Map<String, Long> HANDLES = new HashMap<>();
        @RealObject
        private MMKV real;

        /** Each test starts on a fresh device: the stores keep their handles but lose what earlier tests wrote. */
        @Resetter
        public static void reset() {
            for (Map<String, Object> store : STORES) {
                store.clear();
            }
        }

        @Implementation
        protected static String doInitialize(String rootDir, String cacheDir, MMKV.LibLoader loader,
                                             MMKVLogLevel logLevel, boolean wantLogReDirecting) {
            ReflectionHelpers.setStaticField(MMKV.class, "rootDir", rootDir);
            return rootDir;
        }

        @Implementation
        protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath, long capacity) {
            Long handle = HANDLES.get(mmapID);
            if (handle == null) {
                STORES.add(new HashMap<>());
                handle = (long) STORES.size();
                HANDLES.put(mmapID, handle);
            }
            return handle;
        }

        @Implementation
        protected static long getDefaultMMKV(int mode, String cryptKey) {
            return getMMKVWithID("mmkv.default", mode, cryptKey, null, 0);
        }

        @Implementation
        protected static boolean checkProcessMode(long handle) {
            return true;
        }

        private static Map<String, Object> store(long handle) {
            return STORES.get((int) handle - 1);
        }

        @SuppressWarnings("unchecked")
        private static <T> T get(long handle, String key, T defaultValue) {
            Object value = store(handle).get(key);
            return value == null ? defaultValue : (T) value;
        }

        @Implementation
        protected boolean encodeString(long handle, String key, String value) {
            store(handle).put(key, value);
            return true;
        }

        @Implementation
        protected String decodeString(long handle, String key, String defaultValue) {
            return get(handle, key, defaultValue);
        }

        @Implementation
        protected boolean encodeInt(long handle, String key, int value) {
            store(handle).put(key, value);
            return true;
        }

        @Implementation
        protected int decodeInt(long handle, String key, int defaultValue) {
            return get(handle, key, defaultValue);
        }

        @Implementation
        protected boolean encodeLong(long handle, String key, long value) {
            store(handle).put(key, value);
            return true;
        }

        @Implementation
        protected long decodeLong(long handle, String key, long defaultValue) {
            return get(handle, key, defaultValue);
        }

        @Implementation
        protected boolean encodeBool(long handle, String key, boolean value) {
            store(handle).put(key, value);
            return true;
        }

        @Implementation
        protected boolean decodeBool(long handle, String key, boolean defaultValue) {
            return get(handle, key, defaultValue);
        }

        @Implementation
        protected boolean containsKey(long handle, String key) {
            return store(handle).containsKey(key);
        }

        @Implementation
        protected String[] allKeys(long handle, boolean filterExpire) {
            return store(handle).keySet().toArray(new String[0]);
        }

        @Implementation
        protected void removeValueForKey(long handle, String key) {
            store(handle).remove(key);
        }

        @Implementation
        protected void clearAll() {
            store(ReflectionHelpers.<Long>getField(real, "nativeHandle")).clear();
        }
    }

    /** The host gives the app no native library dir (ApplicationInfo.nativeLibraryDir is null): setting up the native loader does nothing. */
    @Implements(SoLoader.class)
    public static class ShadowSoLoader {
        @Implementation
        protected static void init(Context context, ExternalSoMapping mapping) {
        }
    }

    /**
     * Stands in for the detection engine's native library (libalphaonesdk, not here). With its package instrumented
     * (robolectric.properties) loading it does nothing; this engine takes any model set, finds nothing in a frame (an
     * empty result: no face, card or car) and marks nothing; the other native calls answer nothing (0, null).
     */
    @Implements(AlphaOnesdkNative.class)
    public static class ShadowAlphaOnesdkNative {
        @Implementation
        protected boolean modelInitNew(String modelDir, int threadNum, int loadFaceAttack) {
            return true;
        }

        @Implementation
        protected DetectResultBean imageDetect(byte[] rgb, int width, int height, int top, int bottom, int left, int right,
                                               int topExtPct, String[] modelFiles, int op) {
            return new DetectResultBean();
        }

        @Implementation
        protected boolean initWaterMark(String modelPath) {
            return true;
        }
    }
}
