/*
 * Describes a JSON response made of up to five independent sections (comment status, ban status,
 * questionnaire, comment tags and a modify block) as plain Gson-bound objects with no logic.
 * Parsing starts at XPanelEvaluateModel and walks down into the nested classes, which mirror the
 * nested JSON objects. Every class has a no-argument constructor, so Gson runs the property
 * initializers and any key missing from the JSON leaves its field null, 0 or false. Fields marked
 * @JvmField are bare public fields for Java callers; the others are reached through Kotlin getters
 * and setters.
 */
package com.zenvinia.travel.psnger.model.response

import com.google.gson.annotations.SerializedName
import com.zenvinia.travel.psnger.common.net.base.BaseObject

/**
 * Root of the response; each section field below is null when its key is absent, so callers must
 * null-check every section separately.
 */
class XPanelEvaluateModel : BaseObject() {

    /**
     * Carries the tag choices for a comment, grouped by level in tags, plus the question, answer
     * and text strings shown around them.
     */
    class PGetCommentTag :BaseObject() {
        @JvmField
        @SerializedName("tags")
        var tags: List<Tags>? = null

        @JvmField
        @SerializedName("answers")
        var answers: List<String>? = null

        @JvmField
        @SerializedName("question_body")
        var questionBody: String? = null

        /**
         * Read from its own key, separate from answers; nothing here checks that the two lists
         * have the same length.
         */
        @JvmField
        @SerializedName("answer_state")
        var answerState: List<Int>? = null

        @JvmField
        @SerializedName("uncomment_text")
        var uncommentText: String? = null

        /**
         * Kept as an Int rather than a Boolean, so the JSON must send a number; a missing key
         * leaves 0.
         */
        @JvmField
        @SerializedName("is_new")
        var isNew:Int = 0

        @SerializedName("anony_text")
        var anonyText:String? = null

        @SerializedName("service_standard")
        var serviceStandard:List<ServiceStandard>? = null

        @SerializedName("voice_text")
        var voiceText:String? = null

        @SerializedName("success_result_text")
        var successResultText:String? = null

        /**
         * One group of tags for a single level, keyed by the level number and holding its own
         * TagList entries.
         */
        class Tags :BaseObject() {
            @JvmField
            @SerializedName("level")
            var level:Int = 0

            @JvmField
            @SerializedName("content_text")
            var contentText:String? = null

            @JvmField
            @SerializedName("level_text")
            var levelText:String? = null

            @JvmField
            @SerializedName("negative_text")
            var negativeText:String? = null

            @JvmField
            @SerializedName("tag_list")
            var tagList:List<TagList>? = null

            @SerializedName("level_name")
            var levelName:String? = null

            /**
             * A single selectable tag; tagId defaults to 0 when the key is missing, so 0 cannot be
             * told apart from an absent id.
             */
            class TagList :BaseObject() {
                @JvmField
                @SerializedName("tag_id")
                var tagId:Int = 0

                @JvmField
                @SerializedName("tag_text")
                var tagText: String? = null
            }
        }

        /**
         * Pairs a text with an icon string; both stay null if the JSON omits them.
         */
        class ServiceStandard :BaseObject() {
            @SerializedName("text")
            var text:String? = null
            @SerializedName("icon")
            var icon:String? = null
        }
    }

    class PGetQuestionaire : BaseObject() {

        @JvmField
        var modify: Modify? = null

        class Grant :BaseObject() {
            var title:String? = null

            @SerializedName("sub_title")
            var subTitle:String? = null
            var answers:List<String>? = null
            @SerializedName("answer_state")
            var answerState:List<Int>? = null
            @SerializedName("toast_text")
            var toastText:String? = null
            @SerializedName("media_type")
            var mediaType:Int = 0

        }
        /**
         * Declared after the Grant class but bound the same way, from the key "grant".
         */
        var grant:Grant? = null

        @JvmField
        @SerializedName("question_id")
        var questionId: Int = 0

        @JvmField
        @SerializedName("question_body")
        var questionBody: String? = null

        @JvmField
        @SerializedName("user_reply")
        var userReply: String? = null

        @JvmField
        @SerializedName("user_reply_state")
        var userReplyState: List<Int>? = null

        @JvmField
        @SerializedName("user_reply_list")
        var userReplyList: List<String>? = null

        @SerializedName("answer_list")
        var answerList: List<String>? = null

        @JvmField
        @SerializedName("answer_state")
        var answerState: List<Int>? = null

        @JvmField
        @SerializedName("answers")
        var answers: List<String>? = null

        @JvmField
        @SerializedName("multi_answers")
        var multiAnswers: List<String>? = null

        @SerializedName("multi_answer_state")
        var multiAnswerState:List<Int>? = null

        @JvmField
        @SerializedName("carpool_question_body")
        var carpoolQuestionBody: String? = null

        @JvmField
        @SerializedName("carpool_unsatisfied_text")
        var carpoolUnsatisfiedText: String? = null

        /**
         * The Kotlin name differs from the JSON key; the annotation decides the mapping, so
         * renaming the property does not change parsing.
         */
        @SerializedName("is_grant_text")
        @JvmField
        var isGrandText:String? = null

        @SerializedName("plate_no")
        var plateNo:String? = null

        @SerializedName("style")
        var style:Int = 0

        /**
         * Read from the key "content"; this is a separate field from PHasCommented.content.
         */
        var content:String? = null

    }

    /**
     * Reused in three places (PGetQuestionaire, PHasCommented and the root), each parsed into its
     * own Modify instance.
     */
    class Modify : BaseObject() {
        @JvmField
        @SerializedName("is_support_modify")
        var isSupportModify: Int = 0

        @JvmField
        @SerializedName("modify_txt")
        var modifyTxt: String? = null

        @JvmField
        @SerializedName("modify_reason")
        var modifyReason: List<ModifyReason>? = null

        @JvmField
        @SerializedName("modify_select_txt")
        var modifySelectTxt: String? = null

        @JvmField
        @SerializedName("modify_reason_txt")
        var modifyReasonTxt: String? = null

        @JvmField
        @SerializedName("modify_limit_txt")
        var modifyLimitTxt: String? = null

        @JvmField
        @SerializedName("is_show")
        var isShow: Int = 0

        @SerializedName("not_support_toast")
        @JvmField
        var notSupportToast:String? = null

        class ModifyReason :BaseObject() {

            @JvmField
            var name: String? = null

            @JvmField
            var id:Int = 0

            /**
             * False unless the JSON sends "isSelect"; being a var, it can also be changed after
             * parsing.
             */
            @JvmField
            var isSelect:Boolean = false
        }
    }

    class PHasCommented : BaseObject() {
        /**
         * Bound to the camelCase key "isCommented", unlike the snake_case keys used by most fields
         * in this class.
         */
        @JvmField
        var isCommented: Int = 0

        @JvmField
        @SerializedName("is_grant_text")
        var isGrantText: String? = null

        @JvmField
        @SerializedName("level_text")
        var levelText: String? = null

        /**
         * A list of plain strings, not the Tags objects used in PGetCommentTag.
         */
        @JvmField
        var tags: List<String>? = null

        @JvmField
        var content: String? = null

        @JvmField
        var modify: Modify? = null

        /**
         * An absent or null JSON value leaves this at 0, because Gson does not write null into a
         * primitive field.
         */
        @JvmField
        var score:Int = 0

        @JvmField
        @SerializedName("reply")
        var reply:List<Reply>? = null

        @JvmField
        @SerializedName("is_new")
        var isNew:Int = 0


        @JvmField
        @SerializedName("reply_text")
        var replyText:String? = null


        @JvmField
        @SerializedName("reply_title")
        var replyTitle:String? = null


        @JvmField
        @SerializedName("reply_content")
        var replyContent:String? = null

        @JvmField
        @SerializedName("reply_anony_text")
        var replyAnonyText:String? = null

        @JvmField
        @SerializedName("reply_state")
        var replyState:Int = 0

        /**
         * The property name differs from its key "reply_state_text"; Java callers must use
         * replyAnswer.
         */
        @JvmField
        @SerializedName("reply_state_text")
        var replyAnswer:String? = null

        @SerializedName("negative_text")
        var negativeText:String? = null

        /**
         * One entry of the reply list, grouping a title and string tags under a numeric scene.
         */
        class Reply : BaseObject() {
            @JvmField
            @SerializedName("scene")
            var scene:Int = 0
            @JvmField
            @SerializedName("title")
            var title:String? = null
            @JvmField
            @SerializedName("tags")
            var tags:List<String>? = null
        }
    }

    /**
     * Ban status section; its Int fields read 0 and its strings read null when the key is missing.
     */
    class PHasBaned : BaseObject() {
        @JvmField
        @SerializedName("has_baned")
        var hasBaned: Int = 0

        @JvmField
        @SerializedName("has_baned_text")
        var hasBanedText: String? = null

        @JvmField
        @SerializedName("not_ban_text")
        var notBanText: String? = null

        @JvmField
        @SerializedName("star_threshold")
        var starThreshold:Int = 0

        @JvmField
        @SerializedName("not_ban_button_text")
        var notBanButtonText: String? = null

        @JvmField
        @SerializedName("is_show")
        var isShow:Int = 0

        @SerializedName("not_ban_title")
        var notBanTitle:String? = null

        @SerializedName("not_ban_sub_title")
        var notBanSubTitle:String? = null

        /**
         * Nested object read from "confirm"; it is null when the key is missing, even if the other
         * ban fields are present.
         */
        @JvmField
        @SerializedName("confirm")
        var confirm:Confirm? = null

        class Confirm : BaseObject() {
            @JvmField
            @SerializedName("title")
            var title:String? = null
            @JvmField
            @SerializedName("sub_title")
            var subTitle: String? = null
            @JvmField
            @SerializedName("button_left")
            var buttonLeft: String? = null
            @JvmField
            @SerializedName("button_right")
            var buttonRight:String? = null
        }
    }

    @JvmField
    var pHasCommented: PHasCommented? = null

    var modify: Modify? = null

    @JvmField
    var pHasBaned: PHasBaned? = null

    @JvmField
    var pGetQuestionaire: PGetQuestionaire? = null

    @JvmField
    var pGetCommentTag : PGetCommentTag? = null
}
