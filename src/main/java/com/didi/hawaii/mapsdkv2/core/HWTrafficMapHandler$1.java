/*
 * Background task that fetches a dynamic map layer. run builds a query from the app version, the
 * URL-encoded package name and the caller's params, optionally appends signed identity fields,
 * then POSTs the body asynchronously. On success the response is submitted to the map view's
 * render side, whose Long result becomes the server time used to update the handler's
 * cacheDiffTime. On failure a render job is queued with the original params. cacheDiffTime feeds
 * into the timestamp of the next signed request, keeping it aligned with the server clock.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.support.v4.media.a_2;

import androidx.camera.camera2.internal.u_2;

import com.didi.hawaii.HwMapGlobal;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.EncryptUtil;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.Md5Util;
import com.didi.map.constant.NavUrls;
import com.didichuxing.omega.sdk.Omega;

import java.net.URLEncoder;

class HWTrafficMapHandler$1 implements Runnable {
    public final HWTrafficMapHandler handler;
    /**
     * Caller's query fragment, also passed to both the success and the failure render jobs.
     */
    public final String params;
    public final boolean encrypt;
    public final byte[] body;

    public HWTrafficMapHandler$1(HWTrafficMapHandler handler, String params, boolean encrypt, byte[] body) {
        this.handler = handler;
        this.params = params;
        this.encrypt = encrypt;
        this.body = body;
    }
    
    @Override
    public final void run() {
        StringBuilder urlBuilder = new StringBuilder().append(NavUrls.DYNAMIC_LAYER_URL).append("?");
        String appVersion = HwMapGlobal.getAppVersion();
        String appName;
        // A failed encoding leaves app_name empty rather than aborting the request.
        try {
            appName = URLEncoder.encode(HWSystem.getPackageName(), "UTF-8");
        } catch (Exception e) {
            HWLog.log(4, "generateParams", "generate app_name failed");
            appName = "";
        }
        String query = u_2.j("appversion=", appVersion, "&app_name=", appName, "&").append(params).toString();
        if (encrypt) {
            // Append the identity parameters together with their HMAC signature.
            StringBuilder signedQuery = a_2.v(query);
            // mid is the phone number encrypted with AES-CBC and PKCS7 padding.
            String mid = EncryptUtil.aesCbcPKCS7PaddingEncrypt(HwMapGlobal.getPhoneNum(), "YOUR_AES_KEY_16B");
            String omegaId = Omega.getOmegaId();
            String encodedOmegaId;
            try {
                encodedOmegaId = URLEncoder.encode(omegaId, "UTF-8");
            } catch (Exception e) {
                HWLog.log(4, "generateParams", "generate oid failed");
                // The raw omega id is cleared too, so the signature and the sent oid both use an
                // empty value.
                omegaId = "";
                encodedOmegaId = "";
            }
            String token = HwMapGlobal.getToken();
            String signToken = "";
            String encodedToken;
            try {
                encodedToken = URLEncoder.encode(token, "UTF-8");
                // signToken is set only after encoding succeeds, so a failed encode signs with an
                // empty token.
                signToken = token;
            } catch (Exception e) {
                HWLog.log(4, "generateParams", "generate token failed");
                encodedToken = "";
            }
            String uid = HwMapGlobal.getUid();
            // Local seconds shifted by cacheDiffTime to approximate server time, e.g. currentTime
            // 1,000,000 with cacheDiffTime 5 gives "1005".
            String time = String.valueOf(HWSystem.currentTime() / 1000L + handler.cacheDiffTime);
            // HMAC-MD5 over the raw, unencoded mid, omega id, token, uid, source and time
            // concatenated in that order, so both the order and the use of raw values are part of
            // the signature.
            String sign = Md5Util.getHmacMD5(mid + omegaId + signToken + uid + "YOUR_APP_SRC" + time, "YOUR_HMAC_SECRET");
            String urbo = HwMapGlobal.getUrbo();
            StringBuilder identity = u_2.j("&mid=", mid, "&oid=", encodedOmegaId, "&token=");
            androidx.constraintlayout.motion.widget.a_2.B(identity, encodedToken, "&uid=", uid, "&src=YOUR_APP_SRC&time=");
            androidx.constraintlayout.motion.widget.a_2.B(identity, time, "&sign=", sign, "&urbo=");
            query = signedQuery.append(identity.append(urbo).toString()).toString();
        }

        String url = urlBuilder.append(query).toString();
        HWLog.log(4, "doGetDynamicLayer", "url = " + NavUrls.DYNAMIC_LAYER_URL);

        AsyncNetUtils.doPost(url, this.body, new AsyncNetUtils.Callback() {
            @Override
            public final void onFailed(int code, Exception e) {
                HWLog.log(4, "HWTrafficMapHandler", "error = " + code + ", e = " + e);
                HWTrafficMapHandler$1 task = HWTrafficMapHandler$1.this;
                GLBaseMapView mapView = task.handler.mapView;
                GLViewParent parent = mapView.getParent();
                if (parent != null) {
                    // The failure path still queues a render job on the parent with the original
                    // params; with no parent, nothing happens.
                    parent.queueRender(new GLBaseMapView$130(mapView, task.params));
                }
            }

            @Override
            public final void onSuccess(byte[] data) {
                int size = data == null ? 0 : data.length;
                HWTrafficMapHandler$1 task = HWTrafficMapHandler$1.this;
                GLBaseMapView mapView = task.handler.mapView;
                String params = task.params;
                GLViewParent parent = mapView.getParent();
                Long result;
                long serverTime;
                // submitTask hands the response to a job on the map's render side, and its Long
                // result, read through futureGet, is the server time; a missing parent or a null
                // result falls back to 0.
                if (parent != null && (result = (Long) GLView.futureGet(parent.submitTask(new GLBaseMapView$129(mapView, params, data)))) != null) {
                    serverTime = result;
                } else {
                    serverTime = 0L;
                }
                // Difference between server and local seconds, e.g. server 1005 at local 1000
                // stores 5.
                HWTrafficMapHandler$1.this.handler.cacheDiffTime = serverTime - HWSystem.currentTime() / 1000L;
                HWLog.log(4, "doGetDynamicLayer", "size = " + size + ", serverTime = " + serverTime + ", cacheDiffTime = " + HWTrafficMapHandler$1.this.handler.cacheDiffTime);
            }
        }, true);
    }
}
