/*
 * Carries the tap coordinates, input tool type, operation type and grab scene. toString renders
 * them as a JSON string with snake_case keys.
 */
package com.zenvinia.driver.broadorder.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadOrderCheatModel {
    public float tapPointX;
    public float tapPointY;

    public int toolType = 0;

    public int operateType = 0;

    public int grabScene = 0;

    /**
     * Copies only the tool type and the tap point; operateType and grabScene keep this object's
     * own values. Returns this so calls can be chained.
     */
    public final BroadOrderCheatModel copyFrom(@NonNull BroadOrderCheatModel broadOrderCheatModel) {
        toolType = broadOrderCheatModel.toolType;
        tapPointX = broadOrderCheatModel.tapPointX;
        tapPointY = broadOrderCheatModel.tapPointY;
        return this;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // tap_point_x 是点击x坐标, tap_point_y 是点击y坐标, tap_tool_type 是点击工具类型
            jsonObject.put("tap_point_x", tapPointX);
            jsonObject.put("tap_point_y", tapPointY);
            jsonObject.put("tap_tool_type", toolType);
            // grab_scene 是抢单场景
            jsonObject.put("grab_scene", grabScene);

            if (operateType != 0) {
                // operate_type 是操作方式，为 0 时不上报
                jsonObject.put("operate_type", operateType);
            }
        } catch (JSONException e) {
            // ignored
        }
        // If put throws, for example on a NaN or infinite coordinate, the result holds only the
        // keys added before the failure.
        return jsonObject.toString();
    }
}
