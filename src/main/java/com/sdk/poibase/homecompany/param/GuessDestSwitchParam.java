/*
 * Request parameters for the guess-destination switch; getParamMap adds mode, flag, scene and city
 * to the common parameters from CommonParam.
 */
package com.sdk.poibase.homecompany.param;

import android.content.Context;

import androidx.annotation.Nullable;

import com.sdk.poibase.CommonParam;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

public class GuessDestSwitchParam extends CommonParam implements Serializable {
    public int modeType = 0;

    public int flag = 0;

    public SceneVal sceneVal;

    public int cityId = 0;

    public static class SceneVal{

    }

    @Nullable
    private String generatePoiJson(SceneVal sceneVal) {
        JSONObject jsonObject = new JSONObject();
        // SceneVal declares no fields, so a non-null value yields "{}" and null yields an empty
        // string, and the result is never null.
        if (sceneVal != null){
            return jsonObject.toString();
        }
        return "";
    }

    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> paramMap = getCommonParam(context);
        paramMap.put("mode_type", this.modeType);
        paramMap.put("flag", this.flag);
        paramMap.put("scene_val", generatePoiJson(sceneVal));
        paramMap.put("city_id", this.cityId);

        return paramMap;
    }

    /**
     * getParamMap does not write accessKeyId or provinceCode.
     */
    public int accessKeyId;
    public String provinceCode;
}
