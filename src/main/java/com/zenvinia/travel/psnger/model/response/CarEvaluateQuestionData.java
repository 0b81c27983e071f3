/*
 * Parses an evaluation question response into public fields. parse looks under "data", switches to
 * its nested "question" object when that exists, then reads question texts, answer and reply
 * arrays, answer states, an optional grant block that Grant parses itself, and an optional modify
 * block whose entries become ModifyReason items. Scalar keys read from the question object become
 * 0 or an empty string when absent, while arrays and the grant are assigned only when their key
 * holds the right type. Grant and ModifyReason exist only as parts of this result.
 */
package com.zenvinia.travel.psnger.model.response;

import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarEvaluateQuestionData extends BaseObject
{

    public int question_id;
    public String question_body;
    /**
     * Filled from "answers" but reset to null whenever "answer_list" is present, so on a new
     * instance at most one of the two arrays is non-null after parse.
     */
    public String[] answers;
    public String[] answer_list;
    public String[] replay_answer_list;
    public int[] answerState;
    public List<Integer> userReplyState;
    public String user_reply;
    public int style;
    public Grant grant;
    public String grantText;
    public String carpoolQuestionBody;
    public String carpoolUnsatisfiedText;
    public String modifyToastTxt;
    public int isModifySuccess; // 是否修改成功/

    public int isShow;//1，显示；2，不显示
    public String notSupportToast;
    public int isSupportModify;//不支持修改 0 支持 10
    public String modifyTxt;
    public String title;//标题
    /**
     * 改变评价pop
     */
    public String modifyLimitTxt;
    public String modifyReasonTxt;
    public String modifySelectTxt;
    /**
     * Created once per instance; parse only appends, so parsing twice into the same object keeps
     * the first parse's reasons as well.
     */
    public List<ModifyReason> reasons = new ArrayList<>();

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // Without "data", or when it is not an object, every field keeps its current value.
        if (!jsonObject.has("data")) {
            return;
        }
        JSONObject objectData = jsonObject.optJSONObject("data");
        if (objectData == null) {
            return;
        }
        // Nesting is optional: {"data":{"question":{"question_id":5}}} and
        // {"data":{"question_id":5}} both give question_id 5.
        JSONObject questionObject = objectData.optJSONObject("question");
        if (questionObject != null) {
            objectData = questionObject;
        }
        if (objectData == null) {
            return;
        }
        question_id = objectData.optInt("question_id");
        question_body = objectData.optString("question_body");
        carpoolQuestionBody = objectData.optString("carpool_question_body");
        carpoolUnsatisfiedText = objectData.optString("carpool_unsatisfied_text");

        modifyToastTxt = objectData.optString("modify_toast_txt");
        isModifySuccess = objectData.optInt("is_modify_success");

        // Unlike the scalars, the array fields change only when their key holds an array;
        // otherwise they keep earlier values, null on a new instance.
        if (objectData.has("answers")) {
            JSONArray jsonArray = objectData.optJSONArray("answers");
            if (jsonArray != null) {
                int answerSz = jsonArray.length();
                String[] answers = new String[answerSz];
                for (int i = 0; i < answerSz; i++) {
                    answers[i] = jsonArray.optString(i);
                }
                this.answers = answers;
            }
        }
        JSONArray jsonArray = objectData.optJSONArray("answer_list");
        if (jsonArray != null) {
            int answerSz = jsonArray.length();
            answer_list = new String[answerSz];
            for (int i = 0; i < answerSz; i++) {
                answer_list[i] = jsonArray.optString(i);
            }
            // Clearing here makes answer_list win when both keys are sent: answers ["a"] plus
            // answer_list ["b","c"] leaves answers null and answer_list of length 2.
            answers = null;
        }

        // Reply texts go to replay_answer_list, each element converted by optString.
        jsonArray = objectData.optJSONArray("user_reply_list");
        if (jsonArray != null) {
            int answerSz = jsonArray.length();
            replay_answer_list = new String[answerSz];
            for (int i = 0; i < answerSz; i++) {
                replay_answer_list[i] = jsonArray.optString(i);
            }
        }

        if (objectData.has("answer_state")) {
            jsonArray = objectData.optJSONArray("answer_state");
            if (jsonArray != null) {
                int answerSz = jsonArray.length();
                answerState = new int[answerSz];
                for (int i = 0; i < answerSz; i++) {
                    // Entries that are not numbers become 0, so [1,"x"] gives {1, 0}.
                    answerState[i] = jsonArray.optInt(i);
                }
            }
        }
        if (objectData.has("user_reply_state")) {
            jsonArray = objectData.optJSONArray("user_reply_state");
            if (jsonArray != null) {
                // A new list replaces the previous one on each parse that carries the key, unlike
                // reasons, which only grows.
                userReplyState = new ArrayList<>();
                int answerSz = jsonArray.length();
                for (int i = 0; i < answerSz; i++) {
                    userReplyState.add(jsonArray.optInt(i));
                }
            }
        }

        user_reply = objectData.optString("user_reply");

        style = objectData.optInt("style");

        JSONObject optGrant = objectData.optJSONObject("grant");
        // A non-object "grant" leaves any previous Grant in place.
        if (optGrant != null) {
            grant = new Grant();
            grant.parse(optGrant);
        }
        // Read from the question object itself, not from inside the grant block.
        grantText = objectData.optString("is_grant_text");

        JSONObject modifyJson = objectData.optJSONObject("modify");
        if (modifyJson != null) {
            isShow = modifyJson.optInt("is_show");
            notSupportToast = modifyJson.optString("not_support_toast");
            isSupportModify = modifyJson.optInt("is_support_modify");
            modifyTxt = modifyJson.optString("modify_txt");
            modifyLimitTxt = modifyJson.optString("modify_limit_txt");
            modifyReasonTxt = modifyJson.optString("modify_reason_txt");
            modifySelectTxt = modifyJson.optString("modify_select_txt");
            JSONArray reasonArray = modifyJson.optJSONArray("modify_reason");
            // Each element is read as an object with "id" and "name"; an empty array adds nothing.
            if (reasonArray != null && reasonArray.length() > 0) {
                int size = reasonArray.length();
                for (int i = 0; i < size; i++) {
                    ModifyReason reason = new ModifyReason();
                    JSONObject object = reasonArray.optJSONObject(i);
                    reason.reasonId = object.optInt("id");
                    reason.reasonName = object.optString("name");
                    reasons.add(reason);
                }
            }
        }
    }

    /**
     * Consent block with its own media type, title, answers, states and toast text, parsed apart
     * from the outer question fields.
     */
    public static class Grant extends BaseObject {

        public int mediaType;
        public String title;
        public String subTitle;
        public String[] answers;
        public int[] answerState;
        public String toastText;

        @Override
        protected void parse(JSONObject jsonObject) {
            super.parse(jsonObject);
            // Comes after super.parse, so for null input only the field reads below are skipped.
            if (jsonObject == null) {
                return;
            }
            mediaType = jsonObject.optInt("media_type");
            title = jsonObject.optString("title");
            subTitle = jsonObject.optString("sub_title");
            // Same fill rule as the outer answers: only an actual array replaces the field, and
            // states convert non-numbers to 0.
            if (jsonObject.has("answers")) {
                JSONArray jsonArray = jsonObject.optJSONArray("answers");
                if (jsonArray != null) {
                    int answerSz = jsonArray.length();
                    String[] answers = new String[answerSz];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        answers[i] = jsonArray.optString(i);
                    }
                    this.answers = answers;
                }
            }

            if (jsonObject.has("answer_state")) {
                JSONArray jsonArray = jsonObject.optJSONArray("answer_state");
                if (jsonArray != null) {
                    int answerSz = jsonArray.length();
                    answerState = new int[answerSz];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        answerState[i] = jsonArray.optInt(i);
                    }
                }
            }

            toastText = jsonObject.optString("toast_text");

        }
    }

    /**
     * Id and name pair taken from one "modify_reason" entry.
     */
    public static class ModifyReason {

        public int reasonId;
        public String reasonName;
    }
}
