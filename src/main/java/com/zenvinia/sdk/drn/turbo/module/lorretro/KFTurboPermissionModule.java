/*
 * Reports and toggles permission states for React Native callers through a turbo module.
 * getAuthStatusSync first resolves a type string against Android runtime permissions in a lazily
 * built static map. If no system permission matches, it falls back to local switches, of which
 * only the clipboard "pasteboard" switch exists. Statuses are -1 for undeclared, 2 for refused and
 * 3 for granted. getNotificationAuthStatusAsync resolves a promise with the same 2/3 values for
 * app notifications, and updatePermissionSwitchStatusSync changes a local switch. The two sync
 * methods wrap their values in a "data" map, and they log and swallow exceptions, returning
 * whatever data was built up to that point.
 */
package com.zenvinia.sdk.drn.turbo.module.lorretro;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.didi.beatles.im.access.notify.NotificationUtils;
import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboPermissionSpec;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.zenvinia.sdk.permission.KFPermissionUtils;
import com.zenvinia.sdk.util.ClipboardHelper;
import com.zenvinia.sdk.util.ContextUtils;
import com.zenvinia.sdk.util.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class KFTurboPermissionModule extends NativeTurboPermissionSpec {
    /**
     * The type string JavaScript uses for the clipboard local switch; it is both the set entry and
     * the switch case label.
     */
    private static final String CLIPBOARD_SWITCH = "pasteboard";

    // 未声明的系统权限，或者没有对应类型开关
    private static final int UN_DECLARED_PERMISSION = -1; // 未声明
    private static final int REFUSE_PERMISSSION = 2; // 拒绝
    private static final int ARGEE_PERMISSSION = 3; // 同意

    /**
     * getSystemPermissionStatus checks only the first element, so "location" reports
     * ACCESS_COARSE_LOCATION alone.
     */
    private static final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    private static final String[] recordAudioPermissions = {Manifest.permission.RECORD_AUDIO};
    private static final String[] calendarPermissions = {Manifest.permission.WRITE_CALENDAR};
    /**
     * Filled once, when the class is initialised, from KFPermissionUtils rather than from a fixed
     * list.
     */
    private static final String[] blueTooThPermissions = KFPermissionUtils.getRequiredBluetoothPermissions();

    /**
     * Both are static, shared by all module instances, and built on first use by their getters,
     * then reused.
     */
    private static Set<String> typeLocalSwitchSet;
    private static Map<String, String[]> typeSystemPermissionMap;

    public KFTurboPermissionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        LogUtil.d("KFTurboPermissionModule init");
    }

    /**
     * 获取本地开关状态
     *
     * @param permissionType 权限类型
     */
    private int getLocalSwitchStatus(String permissionType) {
        Set<String> localSwitchSet = getTypeLocalSwitchSet();
        // A type outside the set returns -1 without reaching the switch.
        if (!localSwitchSet.contains(permissionType)) return UN_DECLARED_PERMISSION;
        switch (permissionType) {
            case CLIPBOARD_SWITCH:
                // The clipboard helper's value is returned as is; it is not translated into the
                // 2/3 constants here.
                return ClipboardHelper.INSTANCE.getClipboardSwitchState();
            default:
                return UN_DECLARED_PERMISSION;
        }
    }

    /**
     * 获取系统权限状况
     *
     * @param permissionType 权限类型
     * @return 用户是否同意该权限
     */
    private int getSystemPermissionStatus(String permissionType) {
        Map<String, String[]> typeSystemPermissionMap = getTypeSystemPermissionMap();
        if (typeSystemPermissionMap.containsKey(permissionType)) {
            // Example: "camera" checks CAMERA and gives 3 if granted, otherwise 2. For
            // multi-permission types, only element [0] decides the result.
            return (ContextCompat.checkSelfPermission(ContextUtils.getApplicationContext(), Objects.requireNonNull(typeSystemPermissionMap.get(permissionType))[0])
                    == PackageManager.PERMISSION_GRANTED) ? ARGEE_PERMISSSION : REFUSE_PERMISSSION;
        } else {
            return UN_DECLARED_PERMISSION;
        }
    }

    /**
     * 获取已经声明使用的本地开关
     */
    private static Set<String> getTypeLocalSwitchSet() {
        // Lazy build: the first call creates the set, and later calls return the same instance.
        if (typeLocalSwitchSet != null) return typeLocalSwitchSet;
        typeLocalSwitchSet = new HashSet<>();
        typeLocalSwitchSet.add(CLIPBOARD_SWITCH);
        return typeLocalSwitchSet;
    }

    /**
     * Public and returns the shared HashMap itself, so any change a caller makes affects every
     * later status lookup.
     */
    public static Map<String, String[]> getTypeSystemPermissionMap() {
        if (typeSystemPermissionMap != null) return typeSystemPermissionMap;
        typeSystemPermissionMap = new HashMap<>();
        typeSystemPermissionMap.put("audio", recordAudioPermissions);
        typeSystemPermissionMap.put("location", locationPermissions);
        typeSystemPermissionMap.put("camera", cameraPermissions);
        typeSystemPermissionMap.put("calendar", calendarPermissions);
        typeSystemPermissionMap.put("bluetooth", blueTooThPermissions);
        return typeSystemPermissionMap;
    }

    @Override
    public WritableMap getAuthStatusSync(ReadableMap params) {
        LogUtil.d("KFTurboPermissionModule getAuthStatusSync() " + params);
        WritableMap result = new WritableNativeMap();
        WritableMap data = new WritableNativeMap();
        // Preset to -1, so a null type, an unknown type, or an exception thrown before the status
        // is set all report -1.
        data.putInt("status", UN_DECLARED_PERMISSION);
        try {
            String type = params.getString("type");
            if (type == null) {
                result.putMap("data", data);
                return result;
            }
            // System permissions win over local switches. For example, "audio" returns 2 or 3,
            // "pasteboard" falls through to the clipboard switch, and "foo" ends at -1.
            int systemPermissionStatus = getSystemPermissionStatus(type);
            if (systemPermissionStatus != UN_DECLARED_PERMISSION) {
                data.putInt("status", systemPermissionStatus);
            } else {
                data.putInt("status", getLocalSwitchStatus(type));
            }
        } catch (Exception e) {
            LogUtil.e("KFTurboPermissionModule getAuthStatusSync() " + e);
        }
        result.putMap("data", data);
        return result;
    }

    @Override
    public void getNotificationAuthStatusAsync(Promise promise) {
        LogUtil.d("KFTurboPermissionModule getNotificationAuthStatusAsync()");
        WritableMap result = new WritableNativeMap();
        WritableMap data = new WritableNativeMap();
        // Starts at 2, the refused value, and is raised to 3 only when notifications are enabled
        // for the app.
        data.putInt("status", 2);
        if (NotificationUtils.isAppNotificationEnabled(ContextUtils.getApplicationContext())) {
            data.putInt("status", 3);
        }
        result.putMap("data", data);
        promise.resolve(result);
    }

    @Override
    public void requestAuth(ReadableMap params, Promise promise) {
        LogUtil.d("KFTurboPermissionModule requestAuth()");
    }

    @Override
    public WritableMap updatePermissionSwitchStatusSync(ReadableMap params) {
        LogUtil.d("KFTurboPermissionModule updatePermissionSwitchStatusSync()" + params);
        WritableMap result = new WritableNativeMap();
        WritableMap data = new WritableNativeMap();
        try {
            String type = params.getString("type");
            // An exception while reading either parameter is caught below, leaving data empty.
            boolean switchStatus = params.getBoolean("switch_status");
            Set<String> localSwitchSet = getTypeLocalSwitchSet();
            // A null or unknown type leaves data without a switched_status key, and the empty data
            // map is still returned.
            if (type != null && localSwitchSet.contains(type)) {
                switch (type) {
                    case CLIPBOARD_SWITCH:
                        // Reports the boolean that updateClipboardState returns, not the requested
                        // switch_status.
                        data.putBoolean("switched_status", ClipboardHelper.INSTANCE.updateClipboardState(switchStatus));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            LogUtil.e("KFTurboPermissionModule updatePermissionSwitchStatusSync() error:  " + e);
        }
        result.putMap("data", data);
        return result;
    }
}
