/*
 * Decodes a stored hook payload into a HookConfig. The string's bytes pass through XorUtils, the
 * result is read as JSON, and each object in "items" becomes a HookMethodConfig. A bare {} gives
 * an enabled, version-1 config with no items. An item the constructor rejects is dropped on its
 * own, while a failure in decoding or top-level parsing returns the disabled defaultConfig.
 */
package com.didi.security.wireless.apollo.json.parser;

import com.didi.security.LogUtils;
import com.didi.security.utils.XorUtils;
import com.didi.security.wireless.apollo.json.bean.HookConfig;
import com.didi.security.wireless.apollo.json.bean.HookMethodConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HookConfigParser {

    public static HookConfig parse(String json) {
        if (json == null || json.length() == 0) {
            return HookConfig.defaultConfig();
        }
        try {
            // the payload is XOR-encoded before it is parsed as JSON
            byte[] source = json.getBytes();
            byte[] key = {0x00}; // placeholder key
            // Both the getBytes call and the new String call use the platform default charset.
            byte[] result = XorUtils.xorBytes(source, key);
            json = new String(result);

            JSONObject root = new JSONObject(json);

            // Absent keys default to version 1 and enabled, which differs from defaultConfig's 0
            // and false.
            int version = root.optInt("version", 1);
            boolean enable = root.optBoolean("enable", true);

            JSONArray items = root.optJSONArray("items");
            List<HookMethodConfig> hookMethodList = new ArrayList<HookMethodConfig>();

            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    // Elements that are not objects, such as strings, numbers or null, are skipped
                    // without error.
                    if (item == null) {
                        continue;
                    }

                    try {
                        String id = item.optString("id", null);
                        boolean itemEnabled = item.optBoolean("enable", true);

                        JSONArray versionCodeArray = item.optJSONArray("versionCode");
                        List<Long> versionCodeList = new ArrayList<Long>();
                        if (versionCodeArray != null) {
                            for (int j = 0; j < versionCodeArray.length(); j++) {
                                try {
                                    // getLong accepts numbers and numeric strings; any other
                                    // element is dropped, so ["12","x",13] keeps 12 and 13.
                                    long v = versionCodeArray.getLong(j);
                                    versionCodeList.add(v);
                                } catch (Throwable ignore) {
                                }
                            }
                        }

                        // An absent name passes null to the constructor, which throws, and the
                        // catch below then drops the item.
                        String className = item.optString("className", null);
                        String methodName = item.optString("methodName", null);

                        JSONArray paramArray = item.optJSONArray("parameterTypes");
                        List<String> paramList = new ArrayList<String>();
                        if (paramArray != null) {
                            for (int j = 0; j < paramArray.length(); j++) {
                                // Empty and absent entries are filtered out here, so ["", "int"]
                                // reaches the constructor as ["int"] and never trips its
                                // empty-type check.
                                String p = paramArray.optString(j, null);
                                if (p != null && p.length() > 0) {
                                    paramList.add(p);
                                }
                            }
                        }

                        HookMethodConfig methodConfig = new HookMethodConfig(
                                id,
                                itemEnabled,
                                versionCodeList,
                                className,
                                methodName,
                                paramList
                        );
                        // Valid items keep their order from the "items" array.
                        hookMethodList.add(methodConfig);
                    } catch (Throwable t) {
                        // invalid items are skipped
                    }
                }
            }

            return new HookConfig(version, enable, hookMethodList);
        } catch (Throwable t) {
            LogUtils.logInfo("parse error: " + t.getLocalizedMessage());
            return HookConfig.defaultConfig();
        }
    }
}
