/*
 * Callback contract receiving a notification as either JSONObject or text.
 */
package com.didichuxing.security.ocr.doorgod;

import org.json.JSONObject;

public interface IDoorGodClientAppFunction {

    void notifyJson(JSONObject json);

    void notifyText(String text);
}
