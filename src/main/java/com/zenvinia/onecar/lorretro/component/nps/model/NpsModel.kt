package com.zenvinia.onecar.lorretro.component.nps.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.lorretro.component.nps.view.container.INpsComponentContainer
import java.io.Serializable

/**
 * NpsModel has no members of its own and only groups the nested NPS data types.
 */
class NpsModel {

    /**
     * Pairs one question with where it is shown; the listener defaults to null, so items can be
     * built without callbacks.
     */
    data class NpsItemModel(
        val question: NpsQuestion,
        val source: NpsSource,
        val npsActionListener: INpsComponentContainer.NpsActionListener? = null
    )

    /**
     * Gson reads the question list from "question_list", and this type, NpsQuestion and NpsAnswer
     * are all Serializable.
     */
    data class NpsQuestionList(
        @SerializedName("question_list")
        val questionList:List<NpsQuestion> = arrayListOf()
    ): Serializable

    /**
     * answerList is a var, so a question's answers can be replaced after it is built.
     */
    data class NpsQuestion(
        val title: String? = null,
        @SerializedName("question_id")
        val questionId: String? = null,
        @SerializedName("answer_list")
        var answerList: List<NpsAnswer>? = null
    ): Serializable

    /**
     * isSelected has no serialized name and is mutable, so it keeps local selection state next to
     * the server fields, including the selected and unselected icon pair.
     */
    data class NpsAnswer(
        @SerializedName("answer_text")
        val answerText: String? = null,
        val type: String? = null,
        @SerializedName("no_select_icon")
        val noSelectIcon: String? = null,
        @SerializedName("select_icon")
        val selectIcon: String? = null,
        @SerializedName("feedback_reason_text")
        val feedbackReasonText: String? = null,
        @SerializedName("reason_list")
        val reasonList: List<String>? = null,
        var isSelected: Boolean = false
    ): Serializable


    // 提交数据
    data class NpsSubmitQuestion(
        @SerializedName("question_id")
        var questionId: String? = "",
        @SerializedName("question_text")
        var questionText: String? = "",
        @SerializedName("answer")
        var answer: NpsSubmitAnswer? = NpsSubmitAnswer()
    )

    /**
     * Empty strings and an empty reason list are the defaults, so an unfilled answer still carries
     * non-null values.
     */
    data class NpsSubmitAnswer(
        @SerializedName("answer_text")
        var answerText: String? = "",
        @SerializedName("reason_list")
        var reasonList: List<String> = arrayListOf(),
        @SerializedName("input_reason")
        var inputReason: String? = ""
    )

    /**
     * Holds one reason option with its own mutable selection flag, and unlike the question types
     * it is not Serializable.
     */
    data class NpsReason(val reasonTxt: String? = null, var isSelected: Boolean = false)

    /**
     * nps数据来源，服务中的nps或者订单完成后的半层弹窗
     */
    enum class NpsSource {
        IN_SERVICE,
        HALF_DIALOG
    }

    // 按钮的类型，圆形/方形
    enum class NpsButtonType(val type: String) {
        /**
         * Each shape carries a string code, "1" for ROUND and "2" for SQUARE, separate from its
         * enum name.
         */
        ROUND("1"),
        SQUARE("2")
    }

}
