/*
 * Parses whether a trip was already evaluated, plus its score, tags and texts, from the object
 * under "data". An optional "grant" block fills the voice_grant_* fields together with media_type
 * and toastText, and an optional "modify" block fills the modification texts and the reason list.
 * Everything is read into public fields for callers to check after parse.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarHasEvaluateData extends BaseObject {

    public int isCommented;//1，已评价；0，未评价
    public int score;
    /**
     * Rebuilt on each parse that finds "data", so tags from an older response never remain.
     */
    public List<String> tags;
    public String content;
    public String level_text;//评价文案 一般是成功或者已取消
    public String negative_text; //差评时问：如需求助请致电，或者发券了          
    //语音取证
    public String voice_grant_title;
    public String voice_grant_subtitle;
    public int media_type; //1，文字
    public List<String> voice_grant_text;//有权限取证后，文案
    public List<Integer> voice_grant_value;//有权限取证后，按钮value  1 2 对应后台下面一个向右走  0 对应"取消"
    public String voice_grant_agree_text;//授权同意文案
    public String toastText;//拦截后toast内容

    public int isShow;//1，显示；2，不显示
    public String notSupportToast;
    public int isSupportModify;//不支持修改 0 支持 10
    public String modifyTxt;
    /**
     * 改变评价pop
     */
    public List<ModifyReason> reasons;
    public String modifyLimitTxt;
    public String modifyReasonTxt;
    public String modifySelectTxt;
    public String modifyToastTxt;
    public int isModifySuccess; // 是否修改成功/

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // getJSONObject throws when its key is missing, and the catch then ends parsing.
        // Fields past that point keep their defaults. Example: with "data" but no "tags",
        // tags is an empty list and the other fields are still read. With no "data" at all,
        // tags stays null too.
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            isCommented = data.optInt("isCommented");
            score = data.optInt("score");
            tags = new ArrayList<>();
            JSONArray jsonArray = data.optJSONArray("tags");
            if (jsonArray != null) {
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    String tag = jsonArray.optString(i);
                    tags.add(tag);
                }
            }
            content = data.optString("content");

            level_text = data.optString("level_text");
            negative_text = data.optString("negative_text");
            // The agreement text comes from "is_grant_text" on data, not from inside the grant
            // block.
            voice_grant_agree_text = data.optString("is_grant_text");

            modifyToastTxt = data.optString("modify_toast_txt");
            isModifySuccess = data.optInt("is_modify_success");

            JSONObject grantJson = data.optJSONObject("grant");
            // Without a grant object, all grant-derived fields keep their earlier values.
            if (grantJson != null) {
                media_type = grantJson.optInt("media_type");
                toastText = grantJson.optString("toast_text");
                voice_grant_title = grantJson.optString("title");
                voice_grant_subtitle = grantJson.optString("sub_title");
                JSONArray jsonAnswers = grantJson.optJSONArray("answers");
                // An empty array is treated like a missing one: voice_grant_text is not created
                // and stays null on a new instance; entries convert by optString.
                if (jsonAnswers != null && jsonAnswers.length() > 0) {
                    voice_grant_text = new ArrayList<>();
                    for (int i = 0; i < jsonAnswers.length(); i++) {
                        voice_grant_text.add(jsonAnswers.optString(i));
                    }
                }
                JSONArray jsonAnswerStates = grantJson.optJSONArray("answer_state");
                // Same rule for the states; optInt turns a non-number into 0, so [1,"x"] gives [1,
                // 0].
                if (jsonAnswerStates != null && jsonAnswerStates.length() > 0) {
                    voice_grant_value = new ArrayList<>();
                    for (int i = 0; i < jsonAnswerStates.length(); i++) {
                        voice_grant_value.add(jsonAnswerStates.optInt(i));
                    }
                }
            }

            JSONObject modifyJson = data.optJSONObject("modify");
            // isShow and notSupportToast are read only inside this block, so with no modify object
            // they stay 0 and null on a new instance.
            if (modifyJson != null) {
                isSupportModify = modifyJson.optInt("is_support_modify");
                modifyTxt = modifyJson.optString("modify_txt");
                modifyLimitTxt = modifyJson.optString("modify_limit_txt");
                modifyReasonTxt = modifyJson.optString("modify_reason_txt");
                modifySelectTxt = modifyJson.optString("modify_select_txt");
                JSONArray reasonArray = modifyJson.optJSONArray("modify_reason");
                isShow = modifyJson.optInt("is_show");
                notSupportToast = modifyJson.optString("not_support_toast");
                // Each entry is read by index as both a number and a string: an element 3 gives
                // reasonId 3 and reasonName "3", while a non-numeric element gives reasonId 0.
                if (reasonArray != null && reasonArray.length() > 0) {
                    int size = reasonArray.length();
                    // A new list on each parse, unlike the appending list in the question model.
                    reasons = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        ModifyReason reason = new ModifyReason();
                        reason.reasonId = reasonArray.optInt(i);
                        reason.reasonName = reasonArray.optString(i);
                        reasons.add(reason);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the question model's ModifyReason, but a separate type, so the two are not
     * interchangeable.
     */
    public static class ModifyReason {
        public int reasonId;
        public String reasonName;
    }
}
