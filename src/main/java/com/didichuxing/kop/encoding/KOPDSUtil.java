/*
 * Serializes a KopDS object to JSON with the shared Gson instance and URL-encodes it as UTF-8.
 * getKopDs returns null, and getKopDsEncodeStr turns a null argument into an empty string.
 */
package com.didichuxing.kop.encoding;

import android.content.Context;

import com.didichuxing.kop.utils.LogUtil;
import com.didichuxing.kop.utils.gson.KopGsonUtil;
import com.google.gson.Gson;

import java.net.URLEncoder;

public class KOPDSUtil {

    public static final String KOPDS_KEY = "kopds";

    public static final String KOP_WSG_KEY = "wsgenv";

    public static final Gson gson = KopGsonUtil.gson();

    public static KopDS getKopDs(Context context) {
        //默认不支持
        return null;
    }

    public static String getKopDsEncodeStr(KopDS kopDs) {
        String ds = "";
        if (kopDs == null) {
            LogUtil.e("KOPDSUtil", "getKopDsEncodeStr kopDs is null");
            return ds;
        }
        try {
            String content = gson.toJson(kopDs);
            // If serialization or encoding throws, the error is logged and "" is returned.
            ds = URLEncoder.encode(content, "UTF-8");
        } catch (Exception e) {
            LogUtil.e("KOPDSUtil", "getKopDsEncodeStr encode error.", e);
        }

        return ds;
    }
}
