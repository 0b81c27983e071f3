/*
 * Reads a string-to-string map once from the remote toggle "feeds_agent_config" and shares it with
 * AgentServiceInterceptor. The lazily created singleton loads the map in its constructor, and the
 * map is never reloaded. Loading leaves config null when toggle.b() is false, when there is no
 * "params" object, or when any step throws.
 */
package com.didi.feeds;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/** 代理服务配置 */
class AgentServiceConfig {

  static AgentServiceConfig getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private AgentServiceConfig() {
    loadConfig();
  }

  final boolean hasParams() {
    return config != null && !config.isEmpty();
  }

  final HashMap<String, String> getParams() {
    // Returns the stored map itself, which is null when nothing loaded; the interceptor checks
    // hasParams first.
    return config;
  }

  private void loadConfig() {
    IToggle toggle = Apollo.a("feeds_agent_config", false);
    if (toggle.b()) {
      try {
        JSONObject params = toggle.c().getParams().optJSONObject("params");
        if (params != null) {
          final HashMap<String, String> config = new HashMap<>();
          Iterator<String> iterator = params.keys();
          while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = params.get(key);
            // A non-String value throws ClassCastException, which is caught below. Because config
            // is assigned only after the loop, one bad value discards the whole map.
            config.put(key, (String) value);
            Log.d("Feeds", "key: " + key + " value:" + value);
          }
          this.config = config;
        }
      } catch (Exception e) {
        SystemUtils.a(Log.ERROR, "Feeds", "", e);
      }
    }
  }

  /**
   * Holder idiom: the JVM creates INSTANCE on the first getInstance call, thread-safely and
   * without explicit locking.
   */
  private static class InstanceHolder {
    private static final AgentServiceConfig INSTANCE = new AgentServiceConfig();
  }

  private HashMap<String, String> config;
}
