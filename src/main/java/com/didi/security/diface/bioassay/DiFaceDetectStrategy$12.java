/*
 * Uploads a failure report for a face detection and then quits the SDK with the error passed in.
 * The video is added to the request map only when the guide response asks for video capture and a
 * video path exists. The endpoint depends on whether interface encryption is on for the face
 * business type, and the whole map is encrypted with the same key bytes before sending. Whether
 * the upload succeeds or fails, the loading indicator is hidden and the quit happens with the same
 * error.
 */
package com.didi.security.diface.bioassay;

import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.encrypt.ParamsEncryptUtil;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.utils.ApiUtil;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

class DiFaceDetectStrategy$12 implements Runnable {
    /**
     * Key bytes used both to encrypt the video file and to encrypt the whole request body.
     */
    public final byte[] bytes;
    public final OneSdkError error;
    public final DiSafetyLoading loading;
    public final HashMap map;
    public final DiFaceDetectStrategy strategy;

    public DiFaceDetectStrategy$12(DiFaceDetectStrategy diFaceDetectStrategy, byte[] bArr, HashMap hashMap, DiSafetyLoading diSafetyLoading, OneSdkError oneSdkError) {
        this.strategy = diFaceDetectStrategy;
        this.bytes = bArr;
        this.map = hashMap;
        this.loading = diSafetyLoading;
        this.error = oneSdkError;
    }

    @Override
    public void run() {
        // TextUtils.equals treats a null videoCapture as not equal, so only an explicit "1" adds
        // the video. A null or empty video path also skips it.
        if (TextUtils.equals("1", this.strategy.guideResponse.videoCapture) && !TextUtils.isEmpty(this.strategy.videoPath)) {
            this.map.put("video1", Encrypter.encrypt(new File(this.strategy.videoPath), this.bytes));
        }
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(OneSdkManager.getApplicationContext());
        StringBuilder sb = new StringBuilder();
        sb.append(ApiUtil.path);
        // With encryption on, the URL is ApiUtil.path followed by the _encrypt endpoint. Otherwise
        // it is the plain endpoint. Both carry apiVersion 1.0.0.
        sb.append(ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString()) ? "/dd_face_report_image_video_fail_encrypt?apiVersion=1.0.0" : "/dd_face_report_image_video_fail?apiVersion=1.0.0");
        rpcServiceFactory.newRpcService(OneSdkService.class, OneSdkManager.getUrl(sb.toString())).uploadWithWsgEnv(ParamsEncryptUtil.encryptRequestBody(this.map, this.bytes), null, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String str) {
                DiSafetyLoading diSafetyLoading = DiFaceDetectStrategy$12.this.loading;
                // The loading indicator is optional, so it is hidden only when one was supplied.
                if (diSafetyLoading != null) {
                    diSafetyLoading.hide();
                }
                DiFaceDetectStrategy$12 task = DiFaceDetectStrategy$12.this;
                task.strategy.quitSdk(task.error, null);
            }

            @Override
            public void onFailure(IOException iOException) {
                // A network failure is handled exactly like success: the report is best-effort,
                // and the SDK still quits with the original error.
                DiSafetyLoading diSafetyLoading = DiFaceDetectStrategy$12.this.loading;
                if (diSafetyLoading != null) {
                    diSafetyLoading.hide();
                }
                DiFaceDetectStrategy$12 task = DiFaceDetectStrategy$12.this;
                task.strategy.quitSdk(task.error, null);
            }
        });
    }
}
