/*
 * Decides whether a recorded capture file may be uploaded on the current network and, if so,
 * encrypts it and posts it to a face-service endpoint. uploadCapture and uploadFingerCapture
 * measure the file in KB and compare it with the Wi-Fi or 4G/5G limit. They then either hand the
 * file to uploadVideo or uploadFingerVideo, or delete it. Both upload methods generate a fresh AES
 * key, send that key in encrypted form inside the request, and use it to encrypt the video file
 * and the parameter map. ApolloHolder picks the encrypted or plain endpoint, and uploadVideo
 * reports each stage through the optional BuryPoint.
 */
package com.didi.security.diface.video;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.FingerCameraHolder;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.encrypt.ParamsEncryptUtil;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.behavior.DiFaceService;
import com.didi.security.diface.utils.ApiUtil;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordHelper {

    // Size limits are in MB; captures above the limit for the current network are deleted instead of uploaded.
    public int maxMobileSizeMb = 2;
    public int maxWifiSizeMb = 20;
    /**
     * Read once when the helper is built; it may be null, which is why the appVersion lookups fall
     * back to the context-free overload.
     */
    public final Context mContext = OneSdkManager.getApplicationContext();
    /**
     * Holds the key of the most recent uploadVideo call and is replaced on every call; the finger
     * path uses a local key instead and never touches this field.
     */
    public byte[] aesKey = null;

    /**
     * Path suffix appended to ApiUtil.path when the face interface is not flagged as encrypted;
     * the _ENCRYPT variant below is used otherwise.
     */
    public static String VIDEO_UPLOAD_INTERFACE = "/dd_face_upload_universal_video";
    public static String VIDEO_UPLOAD_INTERFACE_ENCRYPT = "/dd_face_upload_universal_video_encrypt";
    /**
     * Optional tracker; every tracking call checks it for null first, so a helper built without
     * one uploads silently.
     */
    public BuryPoint buryPoint;

    /**
     * Leaves buryPoint null, so no startUpload, uploadResult or beforeUpload events are emitted.
     */
    public RecordHelper(int maxMobileSizeMb, int maxWifiSizeMb) {

        this.maxMobileSizeMb = maxMobileSizeMb;
        this.maxWifiSizeMb = maxWifiSizeMb;
    }

    public RecordHelper(int maxMobileSizeMb, int maxWifiSizeMb, BuryPoint buryPoint) {

        this.maxMobileSizeMb = maxMobileSizeMb;
        this.maxWifiSizeMb = maxWifiSizeMb;
        this.buryPoint = buryPoint;
    }

    public final void uploadVideo(final File videoFile) {

        final Context context = mContext;
        final BuryPoint mBuryPoint = buryPoint;

        // The key is created before the JSON so the same bytes are both wrapped into "sc" and used
        // to encrypt the file and the request body.
        aesKey = Encrypter.generateAesKey();

        final JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("sc", Encrypter.encryptAesKey(aesKey));
            requestParams.put("channel", "1");
            requestParams.put("sdkVersion", OneSdkManager.getOneSdkVersion());
            requestParams.put("appVersion",
                    context != null ? WsgSecInfo.appVersionName(context)
                            : WsgSecInfo.appVersionName());
            requestParams.put("q", OneSdkManager.unitData());
        } catch (Throwable e) {

            if (mBuryPoint != null) {

                mBuryPoint.trackCollectPageVideoTask("startUpload", "exception0 : " + e.getMessage());
            }
        }

        if (mBuryPoint != null) {

            mBuryPoint.trackCollectPageVideoTask("startUpload", "exists : " + videoFile.exists());
        }

        final HashMap<String, Object> params = new HashMap<>();
        try {

            // Only the encrypted copy is sent under "video"; this method does not delete the
            // original capture file.
            File encrypt = Encrypter.encrypt(videoFile, aesKey);

            final OneSdkParam sdkParam = OneSdkManager.getBusinessStrategy().getOneSdkParam();
            params.put("video", encrypt);
            params.put("token", sdkParam.token);
            params.put("bizCode", sdkParam.bizCode);
            params.put("sessionId", sdkParam.oneId);
            // The extra metadata travels as a JSON string inside the map, so it is encrypted
            // together with the other parameters.
            params.put("extra", requestParams.toString());

            final RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
            rpcServiceFactory.newRpcService(DiFaceService.class,
                    OneSdkManager.getUrl(ApiUtil.path + (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString()) ? VIDEO_UPLOAD_INTERFACE_ENCRYPT : VIDEO_UPLOAD_INTERFACE)))
                    .requestWithBinary(null, ParamsEncryptUtil.encryptRequestBody(params, aesKey), new RpcService.Callback<String>() {

                        @Override
                        public void onSuccess(String s) {

                            try {

                                // Expects a body shaped like {"data":{"code":…,"message":…}}; a
                                // missing data object throws JSONException and is tracked instead,
                                // while a missing code becomes "0" through optInt.
                                JSONObject jsonObject = new JSONObject(s);
                                JSONObject data = jsonObject.getJSONObject("data");
                                final String code = String.valueOf(data.optInt("code"));
                                final String message = data.optString("message");

                                // Reads the field at callback time rather than the mBuryPoint
                                // snapshot, so it sees whatever tracker is set when the response
                                // arrives.
                                final BuryPoint currentBuryPoint = buryPoint;
                                if (currentBuryPoint != null) {

                                    currentBuryPoint.trackCollectPageVideoTask("uploadResult", "code : " + code + "  message : " + message);
                                }
                            } catch (JSONException e) {
                                final BuryPoint currentBuryPoint = buryPoint;
                                if (currentBuryPoint != null) {

                                    currentBuryPoint.trackCollectPageVideoTask("uploadResult", e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(IOException e) {

                            final BuryPoint currentBuryPoint = buryPoint;
                            if (currentBuryPoint != null) {

                                currentBuryPoint.trackCollectPageVideoTask("uploadResult", e.getMessage());
                            }
                        }
                    });
        } catch (Throwable e) {

            if (mBuryPoint != null) {

                mBuryPoint.trackCollectPageVideoTask("startUpload", "exception1 : " + e.getMessage());
            }
        }
    }

    public void uploadCapture(String filePath) {

        final File videoFile;

        final BuryPoint mBuryPoint = buryPoint;

        // Stays "default" if an exception occurs before the network is classified, so the failure
        // event shows how far detection got.
        String netType = "default";

        try {
            videoFile = new File(filePath);

            // Integer division to KB: a 1,500-byte file counts as 1 KB, and a 3,145,728-byte file
            // as 3072 KB.
            long captureLength = videoFile.length() / 1024;

            if (NetworkUtils.isWifi(mContext)) {

                netType = "wifi";
                // Limit in KB is the MB setting times 1024: with 20 MB the cap is 20480 KB, so the
                // 3072 KB file is uploaded.
                if (captureLength <= maxWifiSizeMb * 1024) {

                    uploadVideo(videoFile);
                } else {

                    videoFile.delete();
                }
            } else {

                NetworkUtils.NetworkType netWorkType = NetworkUtils.getNetworkType(mContext);

                String netTypeStr = netWorkType.type;
                // Only "4g" and "5g" count as acceptable mobile networks; any other type string
                // leads to deletion without an upload.
                boolean is4G = "4g".equals(netTypeStr) || "5g".equals(netTypeStr);

                if (is4G) {

                    netType = "4/5g";
                    // With a 2 MB setting the cap is 2048 KB, so the 3072 KB file from the example
                    // is deleted on mobile.
                    if (captureLength <= maxMobileSizeMb * 1024) {

                        uploadVideo(videoFile);
                    } else {

                        videoFile.delete();
                    }
                } else {

                    netType = "other";
                    videoFile.delete();
                }
            }

            // Logged after the decision, so it appears whether the file was uploaded or deleted;
            // because uploadVideo runs synchronously first, its startUpload events are tracked
            // before this one.
            if (mBuryPoint != null) {

                mBuryPoint.trackCollectPageVideoTask("beforeUpload", "netType : " + netType + "  length : " + captureLength);
            }
        } catch (Throwable e) {

            if (mBuryPoint != null) {

                mBuryPoint.trackCollectPageVideoTask("beforeUpload", "netType : " + netType + "  exception : " + e.getMessage());
            }
        }
    }

    /**
     * Unlike uploadVideo, this method tracks nothing and swallows every exception, so callers get
     * no signal of failure.
     */
    public final void uploadFingerVideo(final File videoFile) {

        try {
            final OneSdkParam sdkParam = OneSdkManager.getBusinessStrategy().getOneSdkParam();
            final HashMap<String, Object> params = new HashMap<>();
            params.put("oneId", sdkParam.oneId);
            params.put("token", sdkParam.token);
            params.put("bizCode", sdkParam.bizCode);

            final Context context = mContext;
            JSONObject jsonObject = new JSONObject();

            // A per-call key kept in a local variable so the posted runnable encrypts the file and
            // body with the same key that was wrapped into "sc".
            final byte[] key = Encrypter.generateAesKey();
            jsonObject.put("sc", Encrypter.encryptAesKey(key));
            jsonObject.put("channel", "1");
            jsonObject.put("sdkVersion", OneSdkManager.getOneSdkVersion());
            jsonObject.put("clientOS", "Android" + WsgSecInfo.osVersion());
            jsonObject.put("appVersion",
                    context != null ? WsgSecInfo.appVersionName(context)
                            : WsgSecInfo.appVersionName());

            // The temperature lists are sent as their toString form, not as JSON arrays.
            jsonObject.put("temperature1", ApolloHolder.getTemperatureAndroidStartList().toString());
            jsonObject.put("temperature2", ApolloHolder.getTemperatureAndroidEndList().toString());

            jsonObject.put("fingerprintCameraSwitch", ApolloHolder.isEnableFingerPrint());
            jsonObject.put("fingerprintCameraLength", ApolloHolder.getFingerVideoLength());

            jsonObject.put("temperature1SetupTemperatureStarTime", FingerCameraHolder.getFirstColorTemperatureSetTime());
            jsonObject.put("temperature2SetupTemperatureStarTime", FingerCameraHolder.getSecondColorTemperatureSetTime());

            jsonObject.put("temperature1SetupTemperatureEndTime", FingerCameraHolder.getFirstColorTemperatureEnableTime());
            jsonObject.put("temperature2SetupTemperatureEndTime", FingerCameraHolder.getSecondColorTemperatureEnableTime());

            jsonObject.put("temperature1SetupTemperatureSuccess", FingerCameraHolder.getColorTemperature1State());
            jsonObject.put("temperature2SetupTemperatureSuccess", FingerCameraHolder.getColorTemperature2State());

            jsonObject.put("recorderStarTime", FingerCameraHolder.getFingerVideoStartTime());
            jsonObject.put("allCount", FingerCameraHolder.getFingerAllCount());
            jsonObject.put("hardwareSupportLevel", FingerCameraHolder.getHardWareSupportedLevel());
            jsonObject.put("isUseCamera2", ApolloHolder.isUseCamera2());
            jsonObject.put("isEnableManualWB", FingerCameraHolder.getIsManualWBSupported());

            params.put("dataJson", jsonObject.toString());

            // The four timestamps are cleared only after being copied into dataJson, so the next
            // recording starts from zero; the states, start time and count are left as they are.
            FingerCameraHolder.setFirstColorTemperatureSetTime(0L);
            FingerCameraHolder.setSecondColorTemperatureSetTime(0L);

            FingerCameraHolder.setFirstColorTemperatureEnableTime(0L);
            FingerCameraHolder.setSecondColorTemperatureEnableTime(0L);

            // Posting with zero delay defers file encryption and the request to the UI handler's
            // looper after this method returns; exceptions thrown inside run are outside the
            // surrounding try.
            DiSafetyThreadManager.getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!TextUtils.isEmpty(videoFile.getAbsolutePath())) {

                        params.put("video1", Encrypter.encrypt(new File(videoFile.getAbsolutePath()), key));
                    }

                    final RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(OneSdkManager.getApplicationContext());
                    // The endpoint is chosen by the same face-type ApolloHolder flag as
                    // uploadVideo, and an apiVersion query parameter is appended to either path.
                    rpcServiceFactory.newRpcService(OneSdkService.class,
                            OneSdkManager.getUrl(ApiUtil.path +
                                    (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString()) ? "/dd_face_report_video_fail_encrypt?apiVersion=1.0.0" : "/dd_face_report_video_fail?apiVersion=1.0.0")))
                            .uploadWithWsgEnv(ParamsEncryptUtil.encryptRequestBody(params, key), null, new RpcService.Callback<String>() {
                                // Both the response and failures are ignored; no result is
                                // reported back.
                                @Override
                                public void onSuccess(String s) {

                                }

                                @Override
                                public void onFailure(IOException e) {

                                }
                            });
                }
            }, 0L);
        } catch (Throwable e) {

        }
    }

    /**
     * Applies the same KB limits and 4G/5G rule as uploadCapture but sends through
     * uploadFingerVideo and tracks nothing. Any exception, including a null network type, is
     * swallowed.
     */
    public void uploadFingerCapture(String filePath) {

        final File videoFile;
        try {
            videoFile = new File(filePath);

            long captureLength = videoFile.length() / 1024;

            if (NetworkUtils.isWifi(mContext)) {

                if (captureLength <= maxWifiSizeMb * 1024) {

                    uploadFingerVideo(videoFile);
                } else {

                    videoFile.delete();
                }
            } else {

                NetworkUtils.NetworkType netWorkType = NetworkUtils.getNetworkType(mContext);

                String netTypeStr = netWorkType.type;
                boolean is4G = "4g".equals(netTypeStr) || "5g".equals(netTypeStr);

                if (is4G) {

                    if (captureLength <= maxMobileSizeMb * 1024) {

                        uploadFingerVideo(videoFile);
                    } else {

                        videoFile.delete();
                    }
                } else {

                    videoFile.delete();
                }
            }
        } catch (Throwable e) {

        }
    }
}
