/*
 * Keeps a process-wide registry of toggle configs keyed by eventId and gives each its last cached
 * JSON. add reads a file written by an earlier refresh, passes it to onConfig and deletes it. It
 * then schedules a task on a private handler thread that rereads the toggle five seconds later and
 * writes a fresh file for next time. Configs answer allow and key lookups by parsing that stored
 * JSON on every call.
 */
package com.didi.security.wireless.apollo;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.camera.view.f_2;

import com.didi.security.wireless.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONObject;

public class SafetyApollo {

    public Context context;
    public Handler handler = null;

    /**
     * A null context leaves both context and handler null.
     */
    public SafetyApollo(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        // Every refresh task posted by add runs on this thread's looper.
        HandlerThread thread = f_2.a("safety_apollo_thread");
        handler = new Handler(thread.getLooper());
    }

    public static volatile SafetyApollo instance = null;

    /**
     * Double-checked lazy creation: the context from the first call is kept, and later arguments
     * are ignored.
     */
    public static SafetyApollo inst(Context context) {
        if (instance == null) {
            synchronized (SafetyApollo.class) {
                if (instance == null) {
                    instance = new SafetyApollo(context);
                }
            }
        }
        return instance;
    }

    /**
     * Raw map from eventId to ApolloConfig; adding a second config with the same eventId replaces
     * the first.
     */
    public final HashMap configs = new HashMap();

    public void add(ApolloConfig config) {
        if (config == null) {
            return;
        }
        final String eventId = config.eventId();
        String json = readCache("wsg_khporujx_" + eventId);
        if (!TextUtils.isEmpty(json)) {
            config.onConfig(json);
            // The cache is used only once. After deletion, a later add sees no cache until the
            // delayed task writes a new file.
            deleteCache("wsg_khporujx_" + eventId);
        }
        // refresh the cached toggle after a delay
        this.handler.postDelayed(new SafetyApollo$1(this, config, eventId), 5000L);
        // get returns null for an eventId that was never added.
        configs.put(eventId, config);
    }

    public ApolloConfig get(String eventId) { // 获取某一个config
        return (ApolloConfig) configs.get(eventId);
    }

    /**
     * Joins lines with "\n" and adds no trailing newline; for example, lines "a" and "b" give
     * "a\nb". Any error, including a missing file, returns "", which add treats as no cache.
     */
    private String readCache(String fileName) {
        FileInputStream in = null;
        InputStreamReader inReader = null;
        BufferedReader reader = null;
        String out = "";
        try {
            boolean start = false;
            in = context.openFileInput(fileName);
            inReader = new InputStreamReader(in);
            reader = new BufferedReader(inReader);
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                if (start) {
                    builder.append("\n");
                } else {
                    start = true;
                }
                builder.append(line);
            }
            out = builder.toString();
        } catch (Throwable t) {
        } finally {
            // Each close is guarded on its own, so a null stream left by an early failure does not
            // stop the others from closing.
            try {
                reader.close();
            } catch (Throwable t) {
            }
            try {
                inReader.close();
            } catch (Throwable t) {
            }
            try {
                in.close();
            } catch (Throwable t) {
            }
        }
        return out;
    }

    public void deleteCache(String fileName) {
        try {
            File file = new File(context.getFilesDir(), fileName);
            file.delete();
        } catch (Throwable t) {
        }
    }

    /**
     * Base for one remote toggle: subclasses name the event and build its JSON, and the stored
     * config string answers every query.
     */
    public static abstract class ApolloConfig {
        /**
         * 配置在apollo的eventId
         */
        public abstract String eventId();

        /**
         * 读取数据
         *
         * @return 返回ApolloConfig的json
         */
        public abstract String readToggle();

        protected String config;

        /**
         * True only when the stored JSON has allow equal to 1; a config that fails to parse is
         * logged and gives false.
         */
        public boolean apolloIsOpen() {
            try {
                JSONObject root = new JSONObject(config);
                return (1 == root.optInt("allow"));
            } catch (Throwable e) {
                Logger.e("WSGLOG", "ApolloGetToggle error " + e.getMessage());
                return false;
            }
        }

        public final String getConfig() {
            return config;
        }

        public void onConfig(@NonNull String config) {
            this.config = config;
        }

        /**
         * Parses config again on each call; a missing key or unparseable config returns
         * defaultValue.
         */
        public String ApolloGetToggleInfo(String key, String defaultValue) {
            try {
                JSONObject root = new JSONObject(config);
                return root.optString(key, defaultValue);
            } catch (Throwable e) {
                Logger.e("WSGLOG", "ApolloGetToggle error " + e.getMessage());
                return defaultValue;
            }
        }

        /**
         * Same lookup for int values. With config {"allow":1}, key "allow" gives 1, and any other
         * key gives defaultValue.
         */
        public int ApolloGetToggleInfo(String key, int defaultValue) {
            try {
                JSONObject root = new JSONObject(config);
                return root.optInt(key, defaultValue);
            } catch (Throwable e) {
                Logger.e("WSGLOG", "ApolloGetToggle error " + e.getMessage());
                return defaultValue;
            }
        }
    }
}
