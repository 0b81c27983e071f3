package com.zenvinia.sdk.drn.turbo.module;

import android.Manifest;
import android.app.Application;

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
import java.util.Set;

/**
 * @Desc : 权限相关
 */
public class KFTurboPermissionModule extends NativeTurboPermissionSpec {
    private static final int UN_DECLARED_PERMISSION = -1;
    private static final int REFUSE_PERMISSSION = 2;
    private static final int ARGEE_PERMISSSION = 3;
    private static Set<String> typeLocalSwitchSet;
    private static final String CLIPBOARD_SWITCH = "pasteboard";
    private static final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    private static final String[] recordAudioPermissions = {Manifest.permission.RECORD_AUDIO};
    private static final String[] calendarPermissions = {Manifest.permission.WRITE_CALENDAR};

    private static final String[] blueTooThPermissions = KFPermissionUtils.getRequiredBluetoothPermissions();

    private static Map<String, String[]> typeSystemPermissionMap;

    public KFTurboPermissionModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        LogUtil.e(3, "KFTurboPermissionModule init");
    }

    @Override
    public WritableMap getAuthStatusSync(ReadableMap paramsMap) {
        LogUtil.e(3, "KFTurboPermissionModule getAuthStatusSync() " + paramsMap);
        WritableNativeMap body = new WritableNativeMap();
        WritableNativeMap data = new WritableNativeMap();
        data.putInt("status", UN_DECLARED_PERMISSION);
        try {
            String type = paramsMap.getString("type");
            if (type == null) {
                body.putMap("data", data);
                return body;
            }

            int result = getSystemPermissionStatus(type);
            if (result != UN_DECLARED_PERMISSION) {//系统权限
                data.putInt("status", result);
            } else {//本地开关
                int localSwitchResult = getLocalSwitchStatus(type);
                data.putInt("status", localSwitchResult);
            }
        } catch (Exception e) {
            LogUtil.b("KFTurboPermissionModule getAuthStatusSync() " + e);
        }

        body.putMap("data", data);
        return body;
    }

    private int getLocalSwitchStatus(String type) {
        int status = UN_DECLARED_PERMISSION;
        Set<String> set = getTypeLocalSwitchSet();
        if (set.contains(type)) {
            switch (type) {
                case CLIPBOARD_SWITCH:
                    if (ClipboardHelper.INSTANCE.isOpenClipboardApollo()) {
                        if (ClipboardHelper.INSTANCE.isOpenClipboardState()) {
                            status = ARGEE_PERMISSSION;
                        } else {
                            status = REFUSE_PERMISSSION;
                        }
                    }
                    break;
            }
        }
        return status;
    }

    private static Set<String> getTypeLocalSwitchSet() {
        if (typeLocalSwitchSet != null) return typeLocalSwitchSet;
        typeLocalSwitchSet = new HashSet<>();
        typeLocalSwitchSet.add(CLIPBOARD_SWITCH);
        return typeLocalSwitchSet;
    }

    private int getSystemPermissionStatus(String type) {

        int status = UN_DECLARED_PERMISSION;
        Map<String, String[]> systemPermissionMap = getTypeSystemPermissionMap();
        if (systemPermissionMap.containsKey(type)) {
            Application app = (Application) ContextUtils.getApplicationContext();
            status = ContextCompat.checkSelfPermission(app, systemPermissionMap.get(type)[0]) == 0 ? ARGEE_PERMISSSION : REFUSE_PERMISSSION;
        }
        return status;
    }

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
    public WritableMap updatePermissionSwitchStatusSync(ReadableMap paramsMap) {
        LogUtil.e(3, "KFTurboPermissionModule updatePermissionSwitchStatusSync()" + paramsMap);
        WritableNativeMap body = new WritableNativeMap();
        WritableNativeMap data = new WritableNativeMap();
        try {
            String type = paramsMap.getString("type");
            boolean switchStatus = paramsMap.getBoolean("switch_status");
            Set<String> set = getTypeLocalSwitchSet();
            if (type != null && set.contains(type)) {
                switch (type) {
                    case CLIPBOARD_SWITCH:
                        data.putBoolean("switched_status", ClipboardHelper.INSTANCE.updateClipboardState(switchStatus));
                        break;
                }
            }
        } catch (Exception e) {
            LogUtil.b("KFTurboPermissionModule updatePermissionSwitchStatusSync() error:  " + e);
        }

        body.putMap("data", data);
        return body;
    }

    @Override
    public void getNotificationAuthStatusAsync(Promise promise) {
        LogUtil.e(3, "KFTurboPermissionModule getNotificationAuthStatusAsync()");
        WritableNativeMap body = new WritableNativeMap();
        WritableNativeMap data = new WritableNativeMap();
        //平台无未申请状态，默认给未申请至未开启
        data.putInt("status", REFUSE_PERMISSSION);
        if (NotificationUtils.b(ContextUtils.getApplicationContext())) {
            data.putInt("status", ARGEE_PERMISSSION);
        }
        body.putMap("data", data);
        promise.resolve(body);
    }

    @Override
    public void requestAuth(ReadableMap reactMap, Promise promise) {
        LogUtil.e(3, "KFTurboPermissionModule requestAuth()");
    }

}
