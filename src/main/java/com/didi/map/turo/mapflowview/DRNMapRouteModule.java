/*
 * Implements the native side of the DRNMapFlowViewApi spec for JavaScript. Only
 * getMapEngineResourcePathsSync does real work: it prepares the map engine's resource files for a
 * language and returns their paths as JSON. The promise-based methods reject with a fixed error,
 * and the listener, navigation and assistant methods have empty bodies, so calls to them from
 * JavaScript have no effect.
 */
package com.didi.map.turo.mapflowview;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.MapConfigHelper;
import com.didi.map.drn.imagemanager.DRNImageManager;
import com.didi.map.turbo.codegen.NativeDRNMapFlowViewSpec;
import com.didi.sdk.apm.SystemUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;

public class DRNMapRouteModule extends NativeDRNMapFlowViewSpec {
    public static final String TAG = "DRNMapRouteModule";
    private static final int WALK_NAV_BIZ_TYPE = 85004;
    /**
     * Holds the application context rather than the React context, and that context is what the
     * image manager and config helper receive.
     */
    private Context mContext;

    public DRNMapRouteModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext.getApplicationContext();
    }

    @Override
    public void startExtraRouteSearch(String jsonParams, Promise promise) {
        SystemUtils.log(4, TAG, "getModule jsonParam：" + jsonParams, null);
        // Rejects every call with a fixed code and a blank message. The other promise methods
        // below do the same, so JavaScript callers must handle the rejection.
        promise.reject("Err：not impl", " ");
    }

    @Override
    public void registerRecognizeResultListener(String callbackId) {

    }

    @Override
    public void unregisterRecordAudioListener(String callbackId) {

    }

    @Override
    public void unregisterRecognizeResultListener(String callbackId) {

    }

    @Override
    public void setHomePoiModel(@Nullable String data, Promise promise) {
        promise.reject("Err：not impl", " ");
    }

    @Override
    public void getHomePoiModel(Promise promise) {
        promise.reject("Err：not impl", " ");
    }

    @Override
    public void getAssistantState(Promise promise) {
        promise.reject("Err：not impl", " ");
    }

    @Override
    public void showNADialog(String data, Promise promise) {
        promise.reject("Err：not impl", " ");
    }

    private boolean isDriverArrivalAll(int fromType, int arrivalState) {
        if ((fromType == 4) && (arrivalState == 4003 || arrivalState == 4004 || arrivalState == 4005)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void registerActiveChangedListener(String callbackId) {
    }

    @Override
    public void unregisterActiveChangedListener(String callbackId) {

    }

    @Override
    public void onStatusChange(double status, double errorCode) {

    }

    @Override
    public void registerRecordAudioListener(String callbackId) {

    }

    @Override
    public void setAssistantConfig(String data) {

    }

    @Override
    public void startRideNav(ReadableMap data) {

    }

    @Override
    public void startConversation() {

    }

    @Override
    public void stopWalkNav() {
    }

    @Override
    public void startWalkNav(ReadableMap data) {
    }

    @Override
    public void stopConversation() {
    }

    @Override
    public void registerAssistant(String mapScene) {

    }

    @Override
    public void unregisterAssistant() {

    }

    @Override
    public void setMapConfig(String data) {

    }

    @Override
    public String getMapEngineResourcePathsSync(@Nullable ReadableMap param) {
        DRNImageManager.getInstance().init(mContext);
        // Language defaults to 0 when param is null, when it lacks the key, or when it holds a
        // non-integer value. getInt throws in the last two cases, and the exception is swallowed.
        int language = 0;
        try {
            if (param != null) {
                language = param.getInt("language");
            }
        } catch (Exception ignored) {
        }
        MapConfigHelper mapConfigHelper = MapConfigHelper.getInstance(mContext);
        // Resources are copied for the chosen language before any path getter runs, so the paths
        // are read after the copy for that language.
        mapConfigHelper.copyResources(language);
        String configPath = mapConfigHelper.getConfigPath();

        MapEngineResourcePath pathsModel = new MapEngineResourcePath();
        pathsModel.data = mapConfigHelper.getDataPath(language);
        pathsModel.config = mapConfigHelper.getConfigPath();
        pathsModel.root = mapConfigHelper.getResPath();
        // The zip path is the config path with "map.pak" appended and no separator added, so it
        // expects the config path to end in one. For example, "/a/config/" gives
        // "/a/config/map.pak".
        pathsModel.zip = configPath + "map.pak";

        // Gson writes the fields under their own names, giving JSON with the keys data, zip,
        // config and root. Under Gson's default settings, a null path is left out of the output.
        return new Gson().toJson(pathsModel);
    }

    @Keep
    public class MapEngineResourcePath {
        String data;
        String zip;
        String config;
        String root;
    }
}
