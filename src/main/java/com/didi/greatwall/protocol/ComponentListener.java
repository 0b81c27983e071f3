/*
 * Callback through which a component reports an event type with JSON data.
 */
package com.didi.greatwall.protocol;

import org.json.JSONObject;

/**
 * 事件回调
 */
public interface ComponentListener {

  void onEvent(int eventType, JSONObject jsonObject);
}
