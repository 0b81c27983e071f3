/*
 * Parses a titled payload whose "info_list" array becomes a list of CheckInfo rows, each built
 * through JsonUtil.parseList with a fresh CheckInfo instance passed as the element template.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoubleCheckData extends BaseObject {
    public String buttonText;
    public String title;
    public List<CheckInfo> infoList;
    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        title=json.optString("title");
        buttonText=json.optString("button_text");
        // When "info_list" is absent or not an array, infoList stays null rather than empty, so
        // readers must check for null.
        JSONArray array=json.optJSONArray("info_list");
        if(array!=null){
            JsonUtil<CheckInfo> jsonUtil=new JsonUtil<>();
            CheckInfo checkInfo=new CheckInfo();
            infoList=jsonUtil.parseList(array,checkInfo);
        }
    }

    public static class CheckInfo extends BaseObject{
        public String title;
        public String subTitle;
        public String operateText;
        public int type;
        public String link;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            title=json.optString("title");
            subTitle=json.optString("sub_title");
            // operateText is read from the "desc" key, not from a key named after the field.
            operateText=json.optString("desc");
            type=json.optInt("type");
            link=json.optString("link");
        }
    }
}
