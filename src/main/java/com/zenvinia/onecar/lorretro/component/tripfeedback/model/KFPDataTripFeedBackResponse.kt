/*
 * Gson-mapped model of a trip feedback response. It holds a list of questions, and each question
 * carries its answer options under the snake_case keys named in SerializedName. Each class is
 * Serializable. parseFromString adds one question, parsed from a JSON string, to this object's
 * list.
 */
package com.zenvinia.onecar.lorretro.component.tripfeedback.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.utils.GsonUtil
import java.io.Serializable

class KFPDataTripFeedBackResponse : Serializable {
    @SerializedName("question_list")
    var questionList: MutableList<KFTripQuestionInfo>? = ArrayList()

    class KFTripQuestionInfo : Serializable {
        @SerializedName("question_id")
        var questionId: String? = null

        @SerializedName("question_body")
        var questionBody: String? = null

        @SerializedName("question_answer_status")
        var questionAnswerStatus: Int? = null

        @SerializedName("answer_list")
        var answerList: List<KFTripAnswerInfo>? = null

        @SerializedName("for_route")
        var forRoute: String? = null

        // Has no SerializedName, so Gson matches it by its field name. When that key is missing,
        // the constructor default of 1 remains.
        var questionClickNumber: Int? = 1
    }

    class KFTripAnswerInfo : Serializable {
        @SerializedName("answer_state")
        var answerState: Int? = null

        @SerializedName("answer_text")
        var answerText: String? = null

        @SerializedName("answer_icon")
        var answerIcon: String? = null

        @SerializedName("answer_icon_chosen")
        var answerIconChosen: String? = null

        @SerializedName("answer_is_chosen")
        var answerIsChosen: Int? = null

        @SerializedName("chosen_dynamic_icon")
        var chosenDynamicIcon: String? = null

    }

    /**
     * Parses the string as a single question, not as a whole response, and appends it. A parse
     * failure is swallowed, and a null list or null result adds nothing. In every case the method
     * returns this same object.
     */
    fun parseFromString(feekback: String): KFPDataTripFeedBackResponse {
        try {
            GsonUtil.fromJson(
                feekback,
                KFTripQuestionInfo::class.java
            )?.let { questionList?.add(it) }
        } catch (e: Exception) {
        }
        return this
    }
}
