/*
 * Gson-mapped question with its answer options. The presenter hands the answer list to
 * FeedbackEvaluateView, which renders at most two options from it.
 */
package com.zenvinia.onecar.lorretro.component.feedbackevaluate.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FeedbackQuestionModel : Serializable {

    @SerializedName("question_stage")
    var questionStage = 3

    @SerializedName("question_body")
    var questionBody: String? = null

    @SerializedName("question_id")
    var questionId: String? = null

    @SerializedName("question_need_show")
    var questionNeedShow = 0

    @SerializedName("question_answer_status")
    var questionAnswerStatus = 0

    @SerializedName("answer_list")
    var answerList: List<QuestionAnswer>? = null

    class QuestionAnswer : Serializable {
        @SerializedName("answer_text")
        var answerText: String? = null

        /**
         * In FeedbackEvaluateView, 1 selects the low drawable and 3 the high one; any other value
         * shows no icon.
         */
        @SerializedName("answer_state")
        var answerState: Int = 0

        /**
         * 1 marks the option selected; once answered, options with 0 are hidden.
         */
        @SerializedName("answer_is_chosen")
        var answerIsChosen = 0
    }
}
