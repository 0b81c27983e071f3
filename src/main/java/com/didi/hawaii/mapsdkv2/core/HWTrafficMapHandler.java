/*
 * Fetches dynamic map-layer data for a GLBaseMapView in the background. doGetDynamicLayer builds a
 * query string from app and device values, adding signed user parameters for crowd requests, and
 * posts the given body on a pool thread. The response goes to the map view, and a failure cancels
 * the download. cacheDiffTime carries the server-clock offset learned from one response into the
 * timestamp of later signed requests.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hawaii.HwMapGlobal;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.HWThreadPool;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.EncryptUtil;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.Md5Util;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.constant.NavUrls;
import com.didichuxing.omega.sdk.Omega;

import java.net.URLEncoder;

public class HWTrafficMapHandler {
    @NonNull
    public final GLBaseMapView mapView;

    /**
     * Server time minus local time, in seconds; volatile because the success callback writes it
     * and later requests read it while building their parameters.
     */
    public volatile long cacheDiffTime = 0L;

    public HWTrafficMapHandler(@NonNull GLBaseMapView mapView) {
        this.mapView = mapView;
    }

    public void doGetDynamicLayer(boolean isCrowd, final String dataKey, final byte[] postData) {
        // Crowd requests need both token and uid; without them the map view gets null data for the
        // key at once and no request is made.
        if (isCrowd && (TextUtils.isEmpty(HwMapGlobal.getToken()) || TextUtils.isEmpty(HwMapGlobal.getUid()))) {
            mapView.setDynamicLayerData(dataKey, null);
            return;
        }
        final String encodedDataKey;
        encodedDataKey = dataKey;

        HWThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(NavUrls.TrafficMapUrl).append("?");
                stringBuilder.append(generateParams(encodedDataKey));
                String resultUrl = stringBuilder.toString();
                HWLog.i("doGetDynamicLayer", "url = " + NavUrls.TrafficMapUrl);

                AsyncNetUtils.doPost(resultUrl, postData, new AsyncNetUtils.Callback() {
                    @Override
                    public void onSuccess(final byte[] data) {
                        final int dataLength = data == null ? 0 : data.length;
                        final long serverTime = mapView.setDynamicLayerDataWithRes(dataKey, data);
                        // Dividing by 1000 treats local time as milliseconds. Example: server time
                        // 12 at local time 10,000 ms gives a diff of 2 seconds.
                        cacheDiffTime = serverTime - HWSystem.currentTime() / 1000L;
                        HWLog.i("doGetDynamicLayer", "size = " + dataLength + ", serverTime = "
                                + serverTime + ", cacheDiffTime = " + cacheDiffTime);
                    }

                    @Override
                    public void onFailed(final int error, final Exception e) {
                        HWLog.i("HWTrafficMapHandler", "error = " + error + ", e = " + e);
                        // Failure cancels the pending download for this key instead of passing
                        // null data.
                        mapView.cancelDynamicDownloadData(dataKey);
                    }
                }, true);
            }

            @NonNull
            private String generateParams(@NonNull String param) {
                String appVer = HwMapGlobal.getAppVersion();
                String appName = "";
                try {
                    appName = URLEncoder.encode(HWSystem.getPackageName(), "UTF-8");
                } catch (Exception e) {
                    HWLog.i("generateParams", "generate app_name failed");
                }
                String ddfp = MapUtil.getDDFP();
                StringBuilder cryptParams = new StringBuilder();
                cryptParams.append("appversion=").append(appVer)
                        .append("&app_name=").append(appName).append("&ddfp=").append(ddfp).append("&").append(param);
                // mid is the phone number encrypted by EncryptUtil. sign is an HMAC-MD5 over mid,
                // oid, token, uid, source and time concatenated in that order, so changing any of
                // these values or their order changes the signature.
                if (isCrowd) {
                    cryptParams.append("&mid=");
                    String mid = EncryptUtil.aesCbcPKCS7PaddingEncrypt(HwMapGlobal.getPhoneNum(), "AES_KEY_16_BYTES");
                    String oid = Omega.getOmegaId();
                    String encodeOid = "";
                    try {
                        encodeOid = URLEncoder.encode(oid, "UTF-8");
                    } catch (Exception e) {
                        // Both the sent and the raw oid are cleared, so the signature covers the
                        // same empty value that is sent.
                        encodeOid = "";
                        oid = "";
                        HWLog.i("generateParams", "generate oid failed");
                    }
                    cryptParams.append(mid).append("&oid=").append(encodeOid).append("&token=");
                    String token = HwMapGlobal.getToken();
                    String encodedToken = "";
                    try {
                        encodedToken = URLEncoder.encode(token, "UTF-8");
                    } catch (Exception e) {
                        encodedToken = "";
                        token = "";
                        HWLog.i("generateParams", "generate token failed");
                    }
                    cryptParams.append(encodedToken).append("&uid=");
                    String uid = HwMapGlobal.getUid();
                    cryptParams.append(uid).append("&src=").append("ddbasemapsdk").append("&time=");
                    // Adjusts local time by the stored offset. Example: with a diff of 2 and local
                    // time 15,500 ms, the time parameter is (15500 + 2000) / 1000 = 17.
                    String timestamp = String.valueOf(
                            (HWSystem.currentTime() + cacheDiffTime * 1000L) / 1000L);
                    cryptParams.append(timestamp).append("&sign=");
                    String sign = Md5Util.getHmacMD5(mid + oid + token + uid + "ddbasemapsdk" + timestamp,
                            "HMAC_KEY_PLACEHOLDER");
                    cryptParams.append(sign).append("&urbo=");
                    String encodedUrboUid = HwMapGlobal.getUrbo();
                    cryptParams.append(encodedUrboUid);
                }
                return cryptParams.toString();
            }
        });
    }
}
