/*
 * Parses an intercept dialog from the data object: title, content, and a list of buttons. Each
 * button has a type, a text and an optional action_info parsed as a ChildProtectResponse.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectPsgerInterceptInfo extends BaseObject {
    public String title;
    public String content;
    public List<Button> buttons;
    
    
    /**
     * Button is an inner, non-static class, so each instance is tied to an enclosing
     * SelectPsgerInterceptInfo; that is why new Button() can be written inside the outer parse.
     */
    public class Button extends BaseObject {
        public int type;
        public String text;
        public ChildProtectResponse childProtect;

        @Override
        protected void parse(JSONObject object) {
            super.parse(object);
            if (object == null) {
                return;
            }
            type = object.optInt("type");
            text = object.optString("text");
            // childProtect is created whenever the key exists, and is given whatever optJSONObject
            // returns, which is null when the value is not an object.
            if (object.has("action_info")) {
                childProtect = new ChildProtectResponse();
                childProtect.parse(object.optJSONObject("action_info"));
            }
        }
    }
    
    @Override
    protected void parse(JSONObject object) {
        super.parse(object);
        if (object == null) {
            return;
        }
        JSONObject dataJo = object.optJSONObject("data");
        if (dataJo == null) {
            return;
        }
        title = dataJo.optString("title");
        content = dataJo.optString("content");
        // buttons stays null when data has no buttons array, so readers must handle null as well
        // as an empty list.
        JSONArray buttonsJa = dataJo.optJSONArray("buttons");
        if (buttonsJa != null) {
            JsonUtil<Button> jsonUtil = new JsonUtil<SelectPsgerInterceptInfo.Button>();
            buttons = jsonUtil.parseList(buttonsJa, new Button());
        }
    }
}
