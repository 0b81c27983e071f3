package com.didichuxing.carface.toolkit;

import android.content.Context;

import com.didichuxing.dfbasesdk.utils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JpgUtils {
    /**
     * 为jpeg添加meta信息，如果出错，则返回原始值
     */
    public static byte[] addMetadata(Context context, byte[] jpeg, String metadata) {
        if (jpeg != null && jpeg.length > 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("", metadata);
                byte[] result = BitmapUtils.addJpegMetadata(context, jpeg, jsonObject.toString());
                return result;
            } catch (JSONException e) {
                return jpeg;
            }
        }
        return jpeg;
    }
}
