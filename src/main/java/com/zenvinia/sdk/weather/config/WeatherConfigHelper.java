/*
 * Reads the component configuration held by ComponentStore and builds a weather configuration for
 * one type. The JSON data must be non-empty with errno "0", and the model comes from the first
 * entry of the array keyed by the type inside object "215". Any missing level yields null, and any
 * exception while parsing is printed and also yields null.
 */
package com.zenvinia.sdk.weather.config;

import android.text.TextUtils;

import com.zenvinia.sdk.component.config.ComponentConfigInfo;
import com.zenvinia.sdk.component.config.ComponentStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 天气配置解析帮助类
 */
public class WeatherConfigHelper {

    /**
     * 获取天气配置
     * @return 天气配置
     */
    public static WeatherConfigModel getWeatherConfig(int type) {
        // Returns null whenever no usable configuration exists, so callers must check the result.
        return parseWeatherConfig(type, -1);
    }

    /**
     * 解析天气配置
     * @return 天气配置
     */
    private static WeatherConfigModel parseWeatherConfig(int type, int sceneId) {
        ComponentConfigInfo config = ComponentStore.a().b();
        try {
            if (config == null) {
                return null;
            }
            if (TextUtils.isEmpty(config.data)) {
                return null;
            }
            if (!TextUtils.equals("0", config.errno)) {
                return null;
            }
            // Example: data
            // {"215":{"3":[{"id":"a","type":3,"scene_config":[{"id":1,"status":1,"dismiss_time":5}]}]}}
            // with type 3 gives a model with id "a" and one scene config.
            JSONObject dataObj = new JSONObject(config.data);
            JSONObject object = dataObj.optJSONObject("215");
            if (object != null) {
                JSONArray configArray = object.optJSONArray(String.valueOf(type));
                if (configArray != null) {
                    if (configArray.length() > 0) {
                        WeatherConfigModel model = new WeatherConfigModel();
                        // Only the first array element is read and later ones are ignored; missing
                        // fields fall back to org.json defaults, an empty string or 0.
                        JSONObject curObj = configArray.getJSONObject(0);
                        model.id = curObj.optString("id");
                        model.type = curObj.optInt("type");
                        JSONArray itemArray = curObj.optJSONArray("scene_config");
                        if (itemArray != null) {
                            for (int i = 0; i < itemArray.length(); i++) {
                                // getJSONObject throws if an element is not an object, which
                                // abandons the whole model through the catch below instead of
                                // skipping that item.
                                JSONObject itemObj = itemArray.getJSONObject(i);
                                WeatherSceneConfig sceneConfig = new WeatherSceneConfig();
                                sceneConfig.id = itemObj.optInt("id");
                                sceneConfig.status = itemObj.optInt("status");
                                sceneConfig.dismissTime = itemObj.optInt("dismiss_time");
                                model.sceneConfigs.add(sceneConfig);
                            }
                        }
                        return model;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
