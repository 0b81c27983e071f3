/*
 * Gson-mapped response model for the evaluation endpoint, with the payload under data. Data says
 * whether the order is already rated (isCommented, 1 = yes), carries the question with its answer
 * choices (commentData) and a newer variant whose answers also carry icons (commentDataV2), plus
 * feedback questions and a version string. The presenter reads isCommented, feedbackQuestionList
 * and commentData to decide what the card shows and which question_id to send back. Fields without
 * @SerializedName, such as title, answer and content, map to JSON keys of the same name.
 */
package com.zenvinia.onecar.lorretro.component.evaluate.model;

import com.google.gson.annotations.SerializedName;
import com.zenvinia.onecar.lorretro.component.feedbackevaluate.model.FeedbackQuestionModel;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;

import java.io.Serializable;
import java.util.List;

/**
 * 评价接口返回的数据模型
 */
public class EvaluateModel extends BaseObject {
    /**
     * Payload of the response; the submit-success path passes it straight into the card refresh.
     */
    public Data data;

    /**
     * The presenter casts its component extra under key_bundle_evaluate_data to this type; it and
     * every nested class implement Serializable.
     */
    public static class Data implements Serializable {

        //是否已评价 1是 0否
        @SerializedName("is_commented")
        public int isCommented;
        /**
         * The presenter only checks whether this list is empty: a non-empty list makes it call
         * clearInput, which removes the card's background.
         */
        @SerializedName("feedback_question_list")
        public List<FeedbackQuestionModel> feedbackQuestionList;
        //已评价的内容
        @SerializedName("comment_data")
        public CommentData commentData;
        @SerializedName("feedback_change_text")
        public String feedbackChangeText;
        //新版评价卡的问题与回答
        @SerializedName("comment_data_v2")
        public CommentDataV2 commentDataV2;
        //评价卡版本，提交评价时回传
        @SerializedName("show_version")
        public String showVersion;

        /**
         * questionId is kept by the presenter and sent as question_id on submit; title is the card
         * text before rating and the caption next to the rating icon afterwards.
         */
        public static class CommentData implements Serializable {
            @SerializedName("question_id")
            public int questionId;
            public String title;
            public List<Answer> answer;

            public static class Answer implements Serializable {
                //是否显示正文评价
                @SerializedName("show_input")
                public int showInput;
                @SerializedName("input_title")
                public String inputTitle;
                @SerializedName("answer_name")
                public String answerName;
                @SerializedName("answer_content")
                public String answerContent;
                public String content;
                /**
                 * Values 1, 2 and 3 select the low, middle and high icons in the card view, and
                 * other values show no icon; the card also passes it as the score when an answer
                 * is tapped.
                 */
                @SerializedName("answer_state")
                public int answerState;
                @SerializedName("tag_data")
                public TagData tagData;

                /**
                 * Groups a heading with selectable EvaluateTag entries.
                 */
                public static class TagData implements Serializable {
                    @SerializedName("tag_title")
                    public String tagTitle;
                    @SerializedName("tag_list")
                    public List<EvaluateTag> tagList;
                }
            }
        }
    

        /**
         * Question of the new evaluation card; each answer also carries its icons.
         */
        public static class CommentDataV2 implements Serializable {
            @SerializedName("question_id")
            public int questionId;
            public String title;
            public List<Answer> answer;

            /**
             * Inherits every CommentData.Answer field, so a V2 answer can be used wherever a
             * CommentData.Answer is expected.
             */
            public static class Answer extends CommentData.Answer {
                //未选中时的图标
                public String icon;
                //选中后的图标
                @SerializedName("chosen_icon")
                public String chosenIcon;
                //选中后的动态图标
                @SerializedName("chosen_dynamic_icon")
                public String chosenDynamicIcon;
            }
        }
    }
}
