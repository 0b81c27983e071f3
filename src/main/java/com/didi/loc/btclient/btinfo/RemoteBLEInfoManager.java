package com.didi.loc.btclient.btinfo;

import android.content.Context;
import android.text.TextUtils;

import com.didi.loc.btclient.ErrInfo;
import com.didi.loc.btclient.utils.LogHelper;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.spi.UserInfoProvider;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Holds the info of the driving recorder bound to the driver: the cached copy (CacheUtils) and the
 * request that refreshes it. The request address is the "url" parameter of the Apollo toggle
 * "bt_recorder_info"; without it no request is made.
 */
public class RemoteBLEInfoManager {

    public interface RequestInfoListener {
        void onSuccess(RecoderInfoResponse.RemoteBLEInfo info);

        void onFail(ErrInfo err);
    }

    /** For callers that only want the cache refreshed. */
    public static class EmptyRequestInfoListener implements RequestInfoListener {
        @Override
        public void onSuccess(RecoderInfoResponse.RemoteBLEInfo info) {
        }

        @Override
        public void onFail(ErrInfo err) {
        }
    }

    private static class SingleHolder {
        static final RemoteBLEInfoManager instance = new RemoteBLEInfoManager();
    }

    public static RemoteBLEInfoManager getInstance() {
        return SingleHolder.instance;
    }

    private Context context;
    private RecoderInfoResponse.RemoteBLEInfo cacheInfo;

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The cached recorder info, or null when none is cached (no device number).
     */
    public synchronized RecoderInfoResponse.RemoteBLEInfo getCacheInfo() {
        if (cacheInfo == null && context != null) {
            RecoderInfoResponse.RemoteBLEInfo info = CacheUtils.getRecorderInfo(context);
            if (!TextUtils.isEmpty(info.deviceId)) {
                cacheInfo = info;
            }
        }
        return cacheInfo;
    }

    /**
     * Runs the request on the calling thread. Without force a cached info of the current driver is
     * answered at once.
     */
    public void requestInfo(boolean force, RequestInfoListener listener) {
        String uid = UserInfoProvider.getDefault().getUid();
        RecoderInfoResponse.RemoteBLEInfo cached = getCacheInfo();
        if (!force && cached != null && TextUtils.equals(cached.driverId, uid)) {
            listener.onSuccess(cached);
            return;
        }
        IToggle toggle = Apollo.getToggle("bt_recorder_info");
        String url = toggle.allow() ? toggle.getExperiment().getParam("url", "") : "";
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(uid) || context == null) {
            listener.onFail(new ErrInfo(ErrInfo.ERR_CODE_REQUEST_RECORDER_INFO_FAIL, ErrInfo.ERR_MESSAGE_REQUEST_RECORDER_INFO_FAIL));
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + "uid=" + URLEncoder.encode(uid, "UTF-8")).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject data = new JSONObject(out.toString("UTF-8")).optJSONObject("data");
            if (data == null || TextUtils.isEmpty(data.optString("deviceId"))) {
                // The driver has no recorder: the cache is dropped.
                CacheUtils.clearCache(context);
                CacheUtils.saveRecorderExtraInfo(context, false);
                synchronized (this) {
                    cacheInfo = null;
                }
                listener.onFail(new ErrInfo(ErrInfo.ERR_CODE_REQUEST_RECORDER_INFO_FAIL, ErrInfo.ERR_MESSAGE_REQUEST_RECORDER_INFO_FAIL));
                return;
            }
            RecoderInfoResponse.RemoteBLEInfo info = new RecoderInfoResponse.RemoteBLEInfo();
            info.deviceId = data.optString("deviceId");
            info.sign = data.optString("sign");
            info.version = data.optString("version");
            info.status = data.optInt("status", -1);
            info.driverId = uid;
            info.driverPlatNum = data.optString("driverPlatNum");
            info.cacheTime = System.currentTimeMillis();
            CacheUtils.saveRecorderInfo(context, info);
            CacheUtils.saveRecorderExtraInfo(context, true);
            synchronized (this) {
                cacheInfo = info;
            }
            listener.onSuccess(info);
        } catch (Exception e) {
            LogHelper.getInstance().logBamai("request recorder info error:" + e);
            listener.onFail(new ErrInfo(ErrInfo.ERR_CODE_REQUEST_RECORDER_INFO_FAIL, ErrInfo.ERR_MESSAGE_REQUEST_RECORDER_INFO_FAIL));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
