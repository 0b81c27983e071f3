/*
 * Request body for the agreement signing call, whose public fields Gson serializes. dataJson
 * starts as the common extras string from ApiUtil.getCommonExtra. buildDataJson then grows it by
 * parsing the string, merging the given entries and writing the object back as a string.
 */
package com.didi.security.diaudio.model;

import androidx.annotation.Keep;

import com.didi.security.diaudio.util.ApiUtil;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 声纹协议签署请求参数
 */
@Keep
public class AudioSynParam implements Serializable {
    public String oneId;
    public String token;
    public String dataJson;
    public int bizCode;

    public int getBizCode() {
        return bizCode;
    }

    public String getOneId() {
        return oneId;
    }

    public String getToken() {
        return token;
    }

    public String getDataJson() {
        return dataJson;
    }

    {
        // The instance initializer runs before any constructor body, so every new instance starts
        // with sdkVersion and clientOS already in dataJson.
        this.dataJson = ApiUtil.getCommonExtra("1.17.0");
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    /**
     * Single-entry shortcut that wraps the pair in a map and delegates to the map overload.
     */
    public void buildDataJson(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        buildDataJson(map);
    }

    public void buildDataJson(Map<String, Object> paramsMap) {
        JSONObject dataObj;
        try {
            // If dataJson is not valid JSON, parsing fails and the merge starts from an empty
            // object, so the earlier content is dropped.
            dataObj = new JSONObject(dataJson);
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
            dataObj = new JSONObject();
        }
        try {
            // Existing keys are overwritten. If a put fails partway, the entries added so far are
            // kept, because dataObj is still written back below.
            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                dataObj.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            LogUtils.logStackTrace(e);
        }
        dataJson = dataObj.toString();
    }
}
