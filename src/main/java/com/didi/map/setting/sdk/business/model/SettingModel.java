/*
 * Keeps a driver's navigation settings in step between local storage and a remote service, using
 * protobuf requests sent by POST. requestSettingData sends the local config version and current
 * settings, then compares the returned version with the in-memory one. It then either stores the
 * server copy or pushes the local copy back through pushSettingData. pushSettingData uploads
 * settings and, on success, records the version the server returns. Each instance reads and writes
 * either the manager's main in-memory data or one extra storage slot, fixed at construction.
 * fillConfInfo and the private mappers turn local int and string codes into protobuf enums.
 */
package com.didi.map.setting.sdk.business.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.setting.sdk.MapSettingLog;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.map.setting.sdk.MapSettingPreferences;
import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.pb.ConfInfo;
import com.didi.map.setting.sdk.business.pb.MusicControl;
import com.didi.map.setting.sdk.business.pb.NaviType;
import com.didi.map.setting.sdk.business.pb.NightMode;
import com.didi.map.setting.sdk.business.pb.Request;
import com.didi.map.setting.sdk.business.pb.Response;
import com.didi.map.setting.sdk.business.pb.ViewMode;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class SettingModel extends BaseModel implements ISettingModel {

    /**
     * Completion callback for requestSettingData. The default body does nothing, so implementers
     * override it only when needed. SUCCESS is sent for every response that reaches onSuccess,
     * even one that fails to parse or carries a non-zero errCode; FAILED is sent for rejected
     * driver info or a transport failure.
     */
    public interface SettingDataUpdateListener {
        int SUCCESS = 0;
        int FAILED = -1;
        default void onRequestFinish(int resultCode){}
    }

    private static final String TAG = "SettingModel ";

    private static final String URL_PUSH_SETTING_DATA = "https://api.navi-settings.example/navi-conf/v1/update";

    /**
     * Read only when useExtraStorage is true. The single-argument constructor sets -1 and false,
     * so such an instance always uses the manager's main storage.
     */
    public final int extraStorageIndex;

    public final boolean useExtraStorage;

    public SettingModel(Context mContext) {
        super(mContext);
        this.extraStorageIndex = -1;
        this.useExtraStorage = false;
    }

    public SettingModel(Context mContext, int extraStorageIndex, boolean useExtraStorage) {
        super(mContext);
        this.extraStorageIndex = extraStorageIndex;
        this.useExtraStorage = useExtraStorage;
    }

    /**
     * 从接口下发数据，更新到本地
     */
    public static void applyConfResponse(SettingModel settingModel, MapSettingPreferences preferences, Response response) {
        // Converts the response's confInfo and confVersion through preferences into
        // MapSettingData. It then replaces the copy held in the same storage that
        // getLocalSettingData reads, so later version checks see the new version.
        if (settingModel.useExtraStorage) {
            MapSettingManager.getInstance(settingModel.mContext).getExtraStorage(settingModel.extraStorageIndex).
                    updateMapSettingDataToMemory(preferences.conInfoToSettingData(response.confInfo, response.confVersion));
        } else {
            MapSettingManager.getInstance(settingModel.mContext).
                    updateMapSettingDataToMemory(preferences.conInfoToSettingData(response.confInfo, response.confVersion));
        }
    }

    /**
     * Returns 0 when nothing is in memory, so any positive server version compares as newer than
     * the local one.
     */
    public final long getLocalConfVersion() {
        MapSettingData data = getLocalSettingData();
        if (data != null) {
            return data.confVersion;
        }
        return 0;
    }

    public final MapSettingData getLocalSettingData() {
        if (useExtraStorage) {
            return MapSettingManager.getInstance(mContext).getExtraStorage(extraStorageIndex).getMapSettingDataFromMemory();
        }
        return MapSettingManager.getInstance(mContext).getMapSettingDataFromMemory();
    }

    /**
     * Builds the fields shared by fetch and push. An empty or null driver ID is sent as 0; a
     * non-numeric ID makes Long.valueOf throw NumberFormatException. The idempotence key is the ID
     * string joined to the current millis, e.g. "42" and 1000 give "421000". timestamp and
     * idempotence each call currentTimeMillis separately, so they can differ. Phone is always sent
     * empty.
     */
    public final Request.Builder buildRequestBuilder(MapSettingDriverInfo settingDriverInfo) {
        String driverIDStr = settingDriverInfo.getDriverID();
        return new Request.Builder()
                .driverId(TextUtils.isEmpty(driverIDStr) ? 0 : Long.valueOf(driverIDStr))
                .bizType(settingDriverInfo.getBizType())
                .confVersion(getLocalConfVersion())
                .version(settingDriverInfo.getAppVersion())
                .timestamp(System.currentTimeMillis())
                .idempotence(String.valueOf(driverIDStr + System.currentTimeMillis()))
                .token(settingDriverInfo.getToken())
                .phone("");
    }

    /**
     * 从接口服务器拉取数据，如果版本号不相同，就更新SDK本地数据并使用
     */
    @Override
    public void requestSettingData(MapSettingPreferences settingPreferences, MapSettingDriverInfo settingDriverInfo) {
        // Passes a null listener, which the overload's null checks turn into no notification at
        // all.
        requestSettingData(settingPreferences, settingDriverInfo, null);
    }

    @Override
    public void requestSettingData(MapSettingPreferences settingPreferences, MapSettingDriverInfo settingDriverInfo, SettingDataUpdateListener updateListener) {
        MapSettingLog.log2sd(TAG, "requestSettingData begin driverInfo=" + settingDriverInfo);
        // Rejects missing or incomplete driver info before any network work. The listener hears
        // FAILED at once, on the calling thread.
        if (settingDriverInfo == null || settingDriverInfo.isDefaultInfo()) {
            MapSettingLog.log2sd(TAG, "requestSettingData bug driverInfo is null");
            if (updateListener != null) {
                updateListener.onRequestFinish(SettingDataUpdateListener.FAILED);
            }
            return;
        }
        // The callback keeps the listener only weakly, so a listener not referenced elsewhere may
        // be collected before the response arrives and then gets no notification.
        WeakReference<SettingDataUpdateListener> weakUpdateListener = new WeakReference<>(updateListener);
        Request.Builder builder = buildRequestBuilder(settingDriverInfo);
        String driverIDStr = settingDriverInfo.getDriverID();
        ConfInfo.Builder confBuilder = new ConfInfo.Builder();
        // Settings stored for this driver are preferred, with the defaults as fallback. With null
        // preferences the request carries an empty ConfInfo.
        if (null != settingPreferences) {
            MapSettingData data = settingPreferences.getSettingData(driverIDStr);
            if (data == null) {
                fillConfInfo(settingPreferences.getDefaultMapSettingData(), confBuilder);
            } else {
                fillConfInfo(data, confBuilder);
            }
        }
        builder.confInfo(confBuilder.build());

        final HttpRpcRequest request = new HttpRpcRequest.Builder()
                .setUrl("https://api.navi-settings.example/navi-conf/v1/fetch")
                .setMethodAndEntity(HttpMethod.POST, HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, builder.build().toByteArray()))
                .build();
        // Each call derives a fresh client from mHttpRpcClient with the SSL factory and URL
        // interceptor added; the shared base client itself is not rebuilt.
        HttpRpcClient httpRpcClient = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(mHttpRpcClient.newBuilder()).addInterceptor(new UrlRpcInterceptorV2()).build();
        // enqueue returns at once, and the callback runs later. That is why the local version is
        // read again inside it instead of reusing the value sent in the request.
        httpRpcClient.newRpc(request).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                MapSettingLog.log2sd(TAG, "requestSettingData onSuccess");
                // 任何结果都会在最后通知监听者
                handleResponse:
                try {
                    InputStream is = httpRpcResponse.getEntity().getContent();
                    ByteArrayDeserializer deserializer = new ByteArrayDeserializer();
                    byte[] bytes = deserializer.deserialize(is);
                    if (null == bytes) {
                        break handleResponse;
                    }
                    Wire wire = new Wire();
                    Response response = wire.parseFrom(bytes, Response.class);
                    if (null == response) {
                        break handleResponse;
                    }
                    MapSettingLog.log2sd(TAG, "update version code is " + response.confVersion + "response.errCode = " + response.errCode);

                    // A non-zero server error leaves local data untouched and still ends with
                    // SUCCESS for the listener.
                    if (null != response.errCode && 0 != response.errCode) {
                        MapSettingLog.log2sd(TAG, "response " + response.errCode + " errmsg" + response.errMsg);
                        break handleResponse;
                    }

                    // 版本号为0时上传本地配置
                    if (0 == response.confVersion) {
                        MapSettingLog.log2sd(TAG, "response response.confVersion == 0");
                        // Passing null data makes the push send stored or default settings, the
                        // same content this fetch sent.
                        pushSettingData(settingPreferences, settingDriverInfo, null);
                        break handleResponse;
                    }
                    // Server copy is newer, e.g. server 5 against local 3: it is written to
                    // preferences first, then to memory. With null preferences nothing is stored.
                    if (response.confVersion > getLocalConfVersion()) {
                        MapSettingLog.log2sd(TAG, "response.confVersion is bigger " + response.confVersion + " the local version is " + getLocalConfVersion());
                        if (settingPreferences != null) {
                            settingPreferences.updateStringData(settingDriverInfo.getDriverID(), response);
                            applyConfResponse(SettingModel.this, settingPreferences, response);
                        }
                        break handleResponse;
                    }

                    // Always true here, since the newer case already left the block. This covers
                    // equal or older server versions, e.g. 3 against local 3.
                    if (response.confVersion <= getLocalConfVersion()) {
                        MapSettingLog.log2sd(TAG, "response.confVersion is smaller " + response.confVersion + " the local version is " + getLocalConfVersion());
                        MapSettingData localData = getLocalSettingData();
                        // Local settings not yet marked as uploaded are pushed again. Null local
                        // data skips the push.
                        if (localData != null && !localData.isUploadSuccess) {
                            pushSettingData(settingPreferences, settingDriverInfo, null);
                        }
                        MapSettingData mapSettingData = settingPreferences == null ? null : settingPreferences.getSettingData(settingDriverInfo.getDriverID());
                        // If preferences hold no entry for this driver, they and memory are seeded
                        // from the response, even though it is not newer.
                        if (settingPreferences != null && mapSettingData == null) {
                            settingPreferences.updateStringData(settingDriverInfo.getDriverID(), response);
                            applyConfResponse(SettingModel.this, settingPreferences, response);
                        }
                    }
                } catch (IOException e) {
                    MapSettingLog.log2sd(TAG, "requestSettingData IOException");
                }
                // May be null if the listener was collected, in which case nobody is told.
                SettingDataUpdateListener updateListener1 = weakUpdateListener.get();
                if (updateListener1 != null) {
                    updateListener1.onRequestFinish(SettingDataUpdateListener.SUCCESS);
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                MapSettingLog.log2sd(TAG, "requestSettingData onFailure + e = " + e);
                // Reports the transport failure under the name "getSetting" before telling the
                // listener.
                tech_map_http_res_fail("getSetting", 1);
                SettingDataUpdateListener updateListener1 = weakUpdateListener.get();
                if (updateListener1 != null) {
                    updateListener1.onRequestFinish(SettingDataUpdateListener.FAILED);
                }
            }
        });
    }

    /**
     * 推送更新数据
     */
    @Override
    public void pushSettingData(MapSettingPreferences settingPreferences, MapSettingDriverInfo settingDriverInfo, MapSettingData data) {
        MapSettingLog.log2sd(TAG, "pushSettingData begin");

        // Same guard as the fetch, but with no listener the push just returns silently.
        if (settingDriverInfo == null || settingDriverInfo.isDefaultInfo()) {
            MapSettingLog.log2sd(TAG, "pushSettingData bug driverInfo is null");
            return;
        }
        Request.Builder builder = buildRequestBuilder(settingDriverInfo);
        // Null data means the stored or default settings are sent. Explicit data is sent as given,
        // and its version is logged first.
        if (data == null) {
            String driverIDStr = settingDriverInfo.getDriverID();
            ConfInfo.Builder confBuilder = new ConfInfo.Builder();
            if (null != settingPreferences) {
                MapSettingData mapSettingData = settingPreferences.getSettingData(driverIDStr);
                if (mapSettingData == null) {
                    mapSettingData = settingPreferences.getDefaultMapSettingData();
                }
                SettingModel.fillConfInfo(mapSettingData, confBuilder);
            }
            builder.confInfo(confBuilder.build());
        } else {
            ConfInfo.Builder confBuilder = new ConfInfo.Builder();
            SettingModel.fillConfInfo(data, confBuilder);
            builder.confInfo(confBuilder.build());
            SystemUtils.log(Log.ERROR, "before push version", "  code is " + data.confVersion, null);
        }

        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .setUrl(URL_PUSH_SETTING_DATA)
                .setMethodAndEntity(HttpMethod.POST, HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, builder.build().toByteArray()))
                .build();
        HttpRpcClient httpRpcClient = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(mHttpRpcClient.newBuilder()).addInterceptor(new UrlRpcInterceptorV2()).build();
        httpRpcClient.newRpc(request).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                // Unlike the fetch, this callback has no listener, so an empty body or unparsable
                // response simply ends the call.
                MapSettingLog.log2sd(TAG, "pushSettingData onSuccess");
                try {
                    InputStream is = httpRpcResponse.getEntity().getContent();
                    ByteArrayDeserializer deserializer = new ByteArrayDeserializer();
                    byte[] bytes = deserializer.deserialize(is);
                    if (null == bytes) {
                        return;
                    }
                    Wire wire = new Wire();
                    Response response = wire.parseFrom(bytes, Response.class);
                    if (null == response) {
                        return;
                    }
                    if (null != response.errCode && 0 != response.errCode) {
                        MapSettingLog.log2sd(TAG, "pushSettingData response.errCode " + response.errCode);
                        // 错误码10003时重新拉取服务端配置
                        if (response.errCode == 10003) {
                            // Uses the two-argument fetch, so this re-fetch notifies no listener.
                            requestSettingData(settingPreferences, settingDriverInfo);
                        }
                        return;
                    }
                    MapSettingLog.log2sd(TAG, "pushSettingData  onSuccess push version code is " + response.confVersion);
                    // Records the server's returned version for this driver in preferences. It
                    // then sets the same version on the in-memory copy, passing true as the second
                    // argument.
                    settingPreferences.updateConfVersion(settingDriverInfo.getDriverID(), response.confVersion);
                    MapSettingData localData = getLocalSettingData();
                    if (localData != null) {
                        localData.updateConfVersion(response.confVersion, true);
                    }

                } catch (IOException e) {
                    // 解析失败时忽略
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                MapSettingLog.log2sd(TAG, "onFailure e = " + e);
                // Reports the transport failure under the name "pushSetting".
                tech_map_http_res_fail("pushSetting", 1);
            }
        });
    }

    /**
     * Sends one analytics event carrying the call name and type. Both call sites here pass type 1.
     */
    public static void tech_map_http_res_fail(String name, int type) {
        MapSettingOmega.add("tech_map_http_res_fail").add("name", name).add("type", type).report();
    }

    /**
     * 将偏好设置数据封装进ConfInfo
     */
    public static void fillConfInfo(MapSettingData data, ConfInfo.Builder confBuilder) {
        // Null data leaves the builder untouched, so the caller sends an empty ConfInfo. The
        // timestamp is the current time, not a time taken from the data.
        if (data != null) {
            confBuilder.timestamp(System.currentTimeMillis())
                    .naviType(mapOpenNaviName2Type(data.naviType))
                    .autoNavi(data.autoNav)
                    .tripAutoNavi(data.tripAutoNav)
                    .nightmode(mapNightMode2Type(data.nightMode))
                    .viewMode(mapViewModel2Type(data.viewModel))
                    .traffic(data.traffic)
                    .dstGuideLine(data.dstGuideLine)
                    .broadcast(data.broadCast)
                    .lightColumn(data.lightColumn)
                    .mjoNavi(data.mjoNavi)
                    .voiceAssist(data.voiceAssist)
                    .exploreWay(data.exploreWay)
                    .pathPreference(data.pathPreference)
                    .audioFocusStyle(mapAudioStyle2Type(data.audioFocusStyle))
                    .playTtsWhenCall(data.isPlayTtsWhenCall)
                    .recordLocation(data.recordLocation);
        }
    }

    /**
     * 0 maps to TurnDown and 1 to Pause; any other value keeps the TurnDown default.
     */
    private static MusicControl mapAudioStyle2Type(int type) {
        MusicControl musicControl = MusicControl.TurnDown;
        switch (type) {
            case 0:
                musicControl = MusicControl.TurnDown;
                break;

            case 1:
                musicControl = MusicControl.Pause;
                break;
        }
        return musicControl;
    }

    /**
     * 0 and 1 both map to FollowCar and 2 to North; any other value also gives FollowCar.
     */
    private static ViewMode mapViewModel2Type(int viewModel) {
        ViewMode viewMode = ViewMode.FollowCar;
        switch (viewModel) {
            case 0:
                viewMode = ViewMode.FollowCar;
                break;

            case 1:
                viewMode = ViewMode.FollowCar;
                break;

            case 2:
                viewMode = ViewMode.North;
                break;
        }
        return viewMode;
    }

    /**
     * 0 and 1 both map to Auto, 2 to DayOnly and 3 to NightOnly; any other value gives Auto.
     */
    private static NightMode mapNightMode2Type(int nightModel) {
        NightMode nightMode = NightMode.Auto;
        switch (nightModel) {
            case 0:
                nightMode = NightMode.Auto;
                break;

            case 1:
                nightMode = NightMode.Auto;
                break;

            case 2:
                nightMode = NightMode.DayOnly;
                break;

            case 3:
                nightMode = NightMode.NightOnly;
                break;
        }
        return nightMode;
    }

    /**
     * "local" maps to NativeMap and each listed package name to its own enum value. Empty or
     * unlisted strings give Unknown, while a null string makes the switch throw
     * NullPointerException.
     */
    private static NaviType mapOpenNaviName2Type(String navi) {
        NaviType naviType = NaviType.Unknown;
        switch (navi) {
            case "":
                naviType = NaviType.Unknown;
                break;

            case "local":
                naviType = NaviType.NativeMap;
                break;

            case "com.baidu.navi":
                naviType = NaviType.BaiduNavi;
                break;

            case "com.autonavi.xmgd.navigator":
                naviType = NaviType.GaodeNavi;
                break;

            case "com.baidu.BaiduMap":
                naviType = NaviType.BaiduMap;
                break;

            case "com.autonavi.minimap":
                naviType = NaviType.GaodeMap;
                break;
        }
        return naviType;
    }

}
