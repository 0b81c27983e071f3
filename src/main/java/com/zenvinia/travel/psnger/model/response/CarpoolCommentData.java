/*
 * Holds a carpool comment state read from the nested data object of a JSON response. Flags and
 * reply texts are copied by key, and the reply array becomes a list of reply entries through
 * JsonUtil.parseList.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;
import com.zenvinia.travel.psnger.utils.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarpoolCommentData extends BaseObject {

    public int isCommented;
    public int replyState;
    public String replyTitle;
    public String replyText;
    public String replyContent;
    public String replyAnonyText;
    public String replyAnswer;
    /**
     * Package-private; it stays null until parse finds a reply array.
     */
    List<XPanelEvaluateModel.PHasCommented.Reply> replyList;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        JSONObject object = json.optJSONObject("data");
        // With no data object every field keeps its default: 0 for the ints and null for the
        // strings and the list.
        if (object == null) {
            return;
        }
        isCommented = object.optInt("is_commented");
        replyTitle = object.optString("reply_title");
        replyState = object.optInt("reply_state");
        // replyAnswer is filled from reply_state_text, not from a key named after the field.
        replyAnswer = object.optString("reply_state_text");
        replyAnonyText = object.optString("reply_anony_text");
        replyText = object.optString("reply_text");
        replyContent = object.optString("reply_content");

        JSONArray array = object.optJSONArray("reply");
        XPanelEvaluateModel.PHasCommented.Reply reply;
        // An empty Reply instance is passed with the array to JsonUtil.parseList to build
        // replyList; a missing or non-array reply leaves the list null.
        if (array != null) {
            reply = new XPanelEvaluateModel.PHasCommented.Reply();
            JsonUtil<XPanelEvaluateModel.PHasCommented.Reply> fiModelJsonUtil = new JsonUtil<>();
            replyList = fiModelJsonUtil.parseList(array, reply);
        }
    }
}
