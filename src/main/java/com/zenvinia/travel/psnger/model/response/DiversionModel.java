/*
 * Turns a guidance response into a list of DiversionData entries read from data.guide. Each entry
 * is built by nested parse calls: DiversionData.parse creates a DiversionShowData for show_text,
 * one DiversionFrom per element of from, a DiversionTo for to and a DiversionExtra for extra.
 * DiversionShowData in turn builds a DiversionShowDataExtra and an ActionInfo, and that extra
 * object builds LableInfo items. A nested object is created only when its JSON key holds an object
 * or an array, so absent sections stay null.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiversionModel extends BaseObject {

    /**
     * Show-type codes: the plain ones use 1 to 12 and the special cases use 1004 to 1008, and no
     * two share a value, so each int matches exactly one name.
     */
    public static final int DIVERSION_SHOWTYPE_ALERT_NOR = 1;
    /**
     * 视图弹出类型
     */
    public static final int DIVERSION_SHOWTYPE_ALERT_IMAGE = 5;
    public static final int DIVERSION_SHOWTYPE_H5 = 2;
    public static final int DIVERSION_SHOWTYPE_TIP_PACK = 3;
    public static final int DIVERSION_SHOWTYPE_TIP_NORMAL = 4;
    public static final int DIVERSION_SHOWTYPE_TIP_ICON = 6;
    public static final int DIVERSION_SHOWTYPE_TIP_RICH_LABEL = 7;
    public static final int DIVERSION_SHOWTYPE_TIP_SWITCH_BIZ = 8;
    public static final int DIVERSION_SHOWTYPE_TIP_EXPLAIN = 9;
    public static final int DIVERSION_SHOWTYPE_POOL_LIANGKOUJIA_BUBBLE = 10;//展示气泡
    public static final int DIVERSION_SHOWTYPE_POOL_LIANGKOUJIA_DIALOG = 11;//展示浮层
    public static final int DIVERSION_SHOWTYPE_POOL_LIANGKOUJIA_DIALOG_WITH_BUBBLE = 12;//同时展示浮层和气泡

    public static final int DIVERSION_SHOWTYPE_CARPOOL_COMMUTE_CARD = 1005;
    public static final int DIVERSION_SHOWTYPE_NEW_USERS_GUIDE = 1004;
    // 默认选中派单模式
    public static final int DIVERSION_SHOWTYPE_ANYCAR_DEFAULT_SELECTED = 1006;


    /**
     * 调配涉及到的tab类型
     */
    public static final int DIVERSION_TO_TYPE_NORMAL = 0;
    /**
     * Tab-type codes continue the sequence 0, 1, 2 started by DIVERSION_TO_TYPE_NORMAL.
     */
    public static final int DIVERSION_TO_TYPE_ESTIMATE = 1;
    public static final int DIVERSION_TO_TYPE_ORDER = 2;

    // 专车 type:1
    public static final String ESTIMATE_DIVERSION_CAR = "1";
    // 拼车、包车 type:2
    public static final String ESTIMATE_DIVERSION_POOL_PACK = "2";

    /**
     * Estimate stage codes run 0, 1, 2 across this line, ESTIMATE_DIVERSION_BEGIN and
     * ESTIMATE_DIVERSION_AFTER; the two show-type codes between them belong to the show-type set
     * above.
     */
    public static final int ESTIMATE_DIVERSION_BEFORE = 0;
    public static final int DIVERSION_SHOWTYPE_PINCHECHE = 1007;
    public static final int DIVERSION_SHOWTYPE_TAOCAN = 1008;

    public static final int ESTIMATE_DIVERSION_BEGIN = 1;
    public static final int ESTIMATE_DIVERSION_AFTER = 2;

    /**
     * Null until a parse finds data.guide as an array; after that it holds one entry per guide
     * element, in order.
     */
    public List<DiversionData> guideList;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }

        // The guide array lives inside data, so when data is missing parse returns before touching
        // guideList.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }

        // Cleared first so that re-parsing a response whose data lacks guide does not keep entries
        // from an earlier response.
        guideList = null;
        JSONArray guide = data.optJSONArray("guide");
        if (guide != null) {
            int len = guide.length();
            guideList = new ArrayList<>(len);
            // A guide element that is not an object gives null from optJSONObject;
            // DiversionData.parse then returns after super.parse, and the empty item is still
            // added, so guideList indexes match guide indexes.
            for (int i = 0; i < len; i++) {
                DiversionData item = new DiversionData();
                item.parse(guide.optJSONObject(i));
                guideList.add(item);
            }
        }
    }

    /**
     * One guidance entry; each of its four sections is reset to null and rebuilt on every parse
     * call.
     */
    public static class DiversionData extends BaseObject {
        public DiversionShowData showData;
        public List<DiversionFrom> fromList;
        public DiversionTo to;
        public DiversionExtra extra;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            if (json == null) {
                return;
            }

            showData = null;
            JSONObject show_text = json.optJSONObject("show_text");
            if (show_text != null) {
                showData = new DiversionShowData();
                showData.parse(show_text);
            }

            // One DiversionFrom per from element, with the list sized to the array length up
            // front; for example, a three-element from gives a list of three.
            fromList = null;
            JSONArray from = json.optJSONArray("from");
            if (from != null) {
                int len = from.length();
                fromList = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    DiversionFrom item = new DiversionFrom();
                    // Each from element is expected to be an object, because DiversionFrom.parse
                    // reads it directly.
                    item.parse(from.optJSONObject(i));
                    fromList.add(item);
                }
            }

            to = null;
            JSONObject toObj = json.optJSONObject("to");
            if (toObj != null) {
                to = new DiversionTo();
                to.parse(toObj);
            }

            extra = null;
            JSONObject extraObj = json.optJSONObject("extra");
            if (extraObj != null) {
                extra = new DiversionExtra();
                extra.parse(extraObj);
            }
        }
    }

    /**
     * Texts, button titles, timing values and optional nested extra and action data for one
     * guidance display.
     */
    public static class DiversionShowData extends BaseObject {
        public int showType;
        public String title;
        public String text;
        public String showUrl;
        public String cancelBtnTitle;
        public String confirmBtnTitle;
        public int countDown;
        public int validTime;
        public ActionInfo actionInfo;
        public long startTime;
        public DiversionShowDataExtra diversionShowDataExtra;
        public String confirmButtonUrl;


        @Override
        protected void parse(JSONObject json) {
            super.parse(json);

            // Reads json directly, relying on DiversionData to pass only a non-null show_text
            // object.
            showType = json.optInt("show_type");
            title = json.optString("title");
            text = json.optString("text");
            showUrl = json.optString("show_url");
            cancelBtnTitle = json.optString("cancel_button_title");
            confirmBtnTitle = json.optString("confirm_button_title");
            countDown = json.optInt("count_down");
            validTime = json.optInt("valid_time");
            // Taken from the device clock in epoch milliseconds at parse time rather than from the
            // response, so it marks when this data arrived locally.
            startTime = System.currentTimeMillis();
            // Reset before extra is read, so a re-parse without extra clears the old value.
            diversionShowDataExtra = null;
            JSONObject shtShowDataExtra = json.optJSONObject("extra");
            if (shtShowDataExtra != null) {
                diversionShowDataExtra = new DiversionShowDataExtra();
                diversionShowDataExtra.parse(shtShowDataExtra);
            }

            confirmButtonUrl = json.optString("confirm_button_url");
            // A new ActionInfo is built only when action is an object.
            JSONObject actionInfo = json.optJSONObject("action");
            if (actionInfo != null) {
                this.actionInfo = new ActionInfo();
                this.actionInfo.parse(actionInfo);
            }
        }
    }

    /**
     * The source side of a guidance entry, read from the source_ keys plus product_category;
     * missing keys give 0.
     */
    public static class DiversionFrom extends BaseObject {
        public int product;
        public int level;
        public int comboType;
        public int productCategory;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);

            product = json.optInt("source_product");
            level = json.optInt("source_level");
            comboType = json.optInt("source_combo_type");
            productCategory = json.optInt("product_category");
        }
    }

    /**
     * The target side of a guidance entry, read from the guide_ keys plus product_category and
     * tab_switch; missing keys give 0.
     */
    public static class DiversionTo extends BaseObject {
        public int product;
        public int level;
        public int comboType;
        public int productCategory;
        public int guideAction;
        public int seatNum;
        public int tabSwitch;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);

            product = json.optInt("guide_product");
            level = json.optInt("guide_level");
            comboType = json.optInt("guide_combo_type");
            productCategory = json.optInt("product_category");
            guideAction = json.optInt("guide_action");
            tabSwitch = json.optInt("tab_switch");
        }
    }

    /**
     * Four string values, each an empty string when its key is missing.
     */
    public static class DiversionExtra extends BaseObject {
        public String guideScene;
        public String guideType;
        public String guideApiInfo;
        public String athenaId;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            guideScene = json.optString("guide_scene");
            guideType = json.optString("guide_type");
            guideApiInfo = json.optString("guide_api_info");
            athenaId = json.optString("athena_id");
        }
    }

    /**
     * Parsed from show_text.action; actionType is 0 when action_type is missing.
     */
    public static class ActionInfo extends BaseObject {
        public String targetMenuId; //目标产品线的 menu id
        public int actionType;      //引导动作
        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            actionType = json.optInt("action_type");
            targetMenuId = json.optString("target_menu_id");
        }
    }

    /**
     * One label in DiversionShowDataExtra.textList, holding an icon address and a text.
     */
    public static class LableInfo extends BaseObject {
        public String iconUrl;  //标签图标地址
        public String text;     //标签文本

        @Override
        protected void parse(JSONObject json){
            super.parse(json);
            iconUrl = json.optString("icon_url");
            text = json.optString("text");
        }
    }

    /**
     * Styling for a guidance display, parsed from show_text.extra; the colour and label lists are
     * read so that they work whether the key holds a JSON array or a string containing one.
     */
    public static class DiversionShowDataExtra extends BaseObject {
        /**
         * iconType is kept as a string, so compare it with these constants using equals.
         */
        public static final String ICON_TYPE_INSIDE = "0";   // 内部   icon
        public static final String ICON_TYPE_FLOAT = "1";    // 浮贴   icon
        public static final String ICON_TYPE_FILL = "2";     // 填充   icon
        public String iconType;     //图标类型  0-内部icon 1-浮贴icon 2-填充icon
        public int dialogCloseType; //弹窗关闭方式
        public String floatBubble;  // 气泡
        public List<String> colorList;  //颜色列表
        public List<LableInfo> textList;    //标签组
        public String bubbleNeedleUrl;  //气泡尖角图标地址
        public String lineColor;    //线条颜色值
        public String titleFontColor;   //title字体颜色
        public String textFontColor;    //text字体颜色
        public String closeIconUrl; // 浮层关闭按钮

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            iconType = json.optString("icon_type");
            dialogCloseType = json.optInt("close_type");
            floatBubble = json.optString("float_bubble");
            // optString renders an array value as its JSON text and new JSONArray parses that text
            // back, so color_list may be a real array or a string holding one; text that is not an
            // array is logged and colorList is left unset.
            if (json.has("color_list")) {
                String colors = json.optString("color_list");
                JSONArray array = null;
                try {
                    array = new JSONArray(colors);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (array != null) {
                    colorList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        colorList.add(array.optString(i));
                    }
                }
            }

            // There is no has check here: a missing text_list yields an empty string, the
            // JSONArray constructor throws, the stack trace is printed and textList is left unset.
            String texts = json.optString("text_list");
            JSONArray array = null;
            try {
                array = new JSONArray(texts);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (array != null) {
                // A blank LableInfo is handed to JsonUtil.parseList together with the array, and
                // the returned list becomes textList.
                LableInfo lable = new LableInfo();
                JsonUtil<LableInfo> js = new JsonUtil<>();
                textList = js.parseList(array, lable);
            }
            bubbleNeedleUrl = json.optString("bubble_needle_url");
            lineColor = json.optString("line_color");
            titleFontColor = json.optString("title_font_color");
            textFontColor = json.optString("text_font_color");
            closeIconUrl = json.optString("close_icon_url");
        }
    }

    /**
     * No parse here fills this map; each instance starts with its own empty map.
     */
    public HashMap<String, String> pNewOrderParams = new HashMap<String, String>();
}
