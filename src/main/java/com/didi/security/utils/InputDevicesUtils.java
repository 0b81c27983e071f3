/*
 * Lists every input device the system reports as a JSON array and logs that array through
 * LogUtils. dumpInputDevices reads each device's id, name, descriptor, vendor and product ids,
 * keyboard type and source bitmask. It turns the bitmask into names through describeSourceFlags,
 * which calls appendFlagName once per known source. A device that throws while being read becomes
 * an error object in its place, and a failure to list the ids adds one error object, so failures
 * are recorded in the array instead of escaping the loop.
 */
package com.didi.security.utils;

import android.os.Build;
import android.view.InputDevice;

import com.didi.security.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputDevicesUtils {
    /**
     * 将 SOURCE_XXX 位掩码转为可读字符串
     */
    public static void appendFlagName(StringBuilder sb, int sources, int flag, String name) {
        // A match needs every bit of flag set, not just one. SOURCE_* constants combine a class
        // bit with a device bit, so a touchscreen's 4098 does not count as MOUSE (8194), even
        // though both share a bit.
        if ((sources & flag) == flag) {
            // A separator goes only between names, so the first match starts the string with no
            // leading bar.
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(name);
        }
    }

    /**
     * Tests the flags in a fixed order and joins matches with a bar. For example, sources 4355
     * (4098 | 257) yields "KEYBOARD|TOUCHSCREEN", and a value that matches none yields "UNKNOWN".
     */
    public static String describeSourceFlags(int sources) {
        StringBuilder sb = new StringBuilder();
        appendFlagName(sb, sources, InputDevice.SOURCE_KEYBOARD, "KEYBOARD");     // 257
        appendFlagName(sb, sources, InputDevice.SOURCE_MOUSE, "MOUSE");           // 8194
        appendFlagName(sb, sources, InputDevice.SOURCE_TOUCHPAD, "TOUCHPAD");     // 1048584
        appendFlagName(sb, sources, InputDevice.SOURCE_TRACKBALL, "TRACKBALL");   // 65540
        appendFlagName(sb, sources, InputDevice.SOURCE_TOUCHSCREEN, "TOUCHSCREEN"); // 4098
        appendFlagName(sb, sources, InputDevice.SOURCE_JOYSTICK, "JOYSTICK");     // 16777232
        appendFlagName(sb, sources, InputDevice.SOURCE_GAMEPAD, "GAMEPAD");       // 1025
        appendFlagName(sb, sources, InputDevice.SOURCE_DPAD, "DPAD");             // 513
        appendFlagName(sb, sources, InputDevice.SOURCE_STYLUS, "STYLUS");         // 16386
        appendFlagName(sb, sources, InputDevice.SOURCE_ROTARY_ENCODER, "ROTARY"); // 4194304
        if (sb.length() == 0) {
            sb.append("UNKNOWN");
        }
        return sb.toString();
    }

    /**
     * 遍历所有输入设备，以 JSONArray 形式返回，并用 Log 打印全部输入设备（含 mouse/touchpad 等）
     */
    public static JSONArray dumpInputDevices() {
        JSONArray arr = new JSONArray();
        try {
            int[] ids = InputDevice.getDeviceIds();
            for (int id : ids) {
                try {
                    JSONObject item = new JSONObject();
                    InputDevice d = InputDevice.getDevice(id);
                    // getDevice returns null for an id that is no longer present; such ids are
                    // skipped and get no entry.
                    if (d == null) {
                        continue;
                    }

                    item.put("id", d.getId());
                    item.put("name", d.getName());
                    item.put("descriptor", d.getDescriptor());

                    // isExternal and enabled are added only from API 29, so their keys are absent
                    // on older devices.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        item.put("isExternal", d.isExternal());
                        item.put("enabled", d.isEnabled());
                    }

                    // ===== 设备标识 =====
                    item.put("vendorId", String.format("0x%04X", d.getVendorId()));
                    // Like vendorId, this id is formatted as at least four upper-case hex digits;
                    // for example, 255 becomes "0x00FF".
                    item.put("productId", String.format("0x%04X", d.getProductId()));

                    // ===== Keyboard标准化 =====
                    int keyboardType = d.getKeyboardType();
                    // Both the raw int and its name are stored. Values other than the three known
                    // types are named UNKNOWN(n).
                    item.put("keyboardType", keyboardType);
                    String rawKeyboardTypeStr;
                    switch (keyboardType) {
                        case InputDevice.KEYBOARD_TYPE_NONE:
                            rawKeyboardTypeStr = "NONE";
                            break;
                        case InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC:
                            rawKeyboardTypeStr = "NON_ALPHABETIC";
                            break;
                        case InputDevice.KEYBOARD_TYPE_ALPHABETIC:
                            rawKeyboardTypeStr = "ALPHABETIC";
                            break;
                        default:
                            rawKeyboardTypeStr = "UNKNOWN(" + keyboardType + ")";
                            break;
                    }
                    item.put("keyboardTypeStr", rawKeyboardTypeStr);

                    int sources = d.getSources();
                    // Stored as eight hex digits; for example, 4355 becomes "0x00001103".
                    item.put("sources", String.format("0x%08X", sources));

                    String rawSourcesStr = describeSourceFlags(sources);
                    item.put("sourcesStr", rawSourcesStr);

                    arr.put(item);
                } catch (Throwable t) {
                    // 单个设备解析失败 → 写一条错误对象
                    try {
                        JSONObject err = new JSONObject();
                        err.put("id", id);
                        err.put("error", t.getClass().getSimpleName());
                        err.put("message", t.getMessage());
                        arr.put(err);
                    } catch (JSONException e) {
                        // If even the error object cannot be built, a hand-written JSON string is
                        // appended, so that element is a string rather than an object.
                        arr.put("{\"id\":" + id + ",\"error\":\"" + t.getClass().getSimpleName() + "\"}");
                    }
                }
            }
        } catch (Throwable t) {
            // Reached when listing the ids fails. Entries already added stay in the array, and one
            // error object follows them.
            try {
                JSONObject err = new JSONObject();
                err.put("error", "dumpInputDevicesFailed");
                err.put("message", t.getMessage());
                arr.put(err);
            } catch (JSONException e) {
                arr.put("{\"error\":\"" + t.getClass().getSimpleName() + "\"}");
            }
        }
        // The whole array, including any error entries, is logged once after all devices are
        // processed.
        LogUtils.logInfo(arr.toString());
        return arr;
    }

}
