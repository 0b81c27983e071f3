/*
 * Reads a poster entry from JSON after the base parse: the same id, type, icon, title, link, log
 * and size fields as an entrance entry, plus an image address, each missing key becoming an empty
 * string. Buttons are built last, only when btns holds a JSON array. A null object returns early
 * and leaves every field null, btns included.
 */
package com.zenvinia.onecar.lorretro.component.misoperation.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisPosterItemModel extends MisItemModel {

    public String activityId;
    public String type;
    public String icon;
    public String title;
    public String subTitle;
    public String link;
    public String image;
    public String logData;
    public String muiltSize;
    public MisBtnModel[] btns;

    @Override
    public void parse(JSONObject data) {
        super.parse(data);

        if (data == null) {
            return;
        }

        activityId = data.optString("activity_id", "");                  // 活动 ID
        type = data.optString("T", "");                                  // 活动类型
        icon = data.optString("icon", "");                               // icon
        title = data.optString("title", "");                             // 主标题
        subTitle = data.optString("subtitle", "");                       // 副标题
        link = data.optString("link", "");                               // 跳转链接
        image = data.optString("image", "");                             // 图片地址
        logData = data.optString("log_data", "");
        muiltSize = data.optString("muilt_size", "");

        // Without btns, or with a non-array value, parsing ends here and btns stays null.
        if (!data.has("btns")) {
            return;
        }

        JSONArray array = data.optJSONArray("btns");
        if (array == null) {
            return;
        }

        int len = array.length();
        // One slot per array entry; entries that are not objects stay null, so readers must check
        // each button, and _key is stored in key.
        btns = new MisBtnModel[len];

        for (int i = 0; i < len; i++) {
            final JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                btns[i] = new MisBtnModel();
                btns[i].icon = obj.optString("icon", "");
                btns[i].title = obj.optString("title", "");
                btns[i].link = obj.optString("link", "");
                btns[i].key = obj.optString("_key", "");
            }
        }
    }

}
