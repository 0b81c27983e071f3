/*
 * Parses a JSON string into trip feedback questions and NPS questions, and reports whether either
 * set has content.
 */
package com.zenvinia.onecar.lorretro.component.questioninfo.model

import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel
import com.zenvinia.onecar.lorretro.component.tripfeedback.model.KFPDataTripFeedBackResponse
import com.zenvinia.onecar.utils.GsonUtil
import org.json.JSONObject

class QuestionInfoModel {
    var npsQuestionModelList: MutableList<NpsModel.NpsQuestion> = ArrayList()
    var feedbackMode: KFPDataTripFeedBackResponse = KFPDataTripFeedBackResponse()

    fun isAvailable(): Boolean {
        return npsQuestionModelList.isNotEmpty() || feedbackMode.questionList.isNullOrEmpty().not()
    }

    /**
     * Any exception is swallowed, so whatever was parsed before a failure is kept. Repeated calls
     * add to the NPS list rather than replace it.
     */
    fun parse(dataString: String) {
        try {
            val json = JSONObject(dataString)
            json.optJSONArray("feedback_question_list")?.let {
                val length = it.length()
                for (index in 0 until length) {
                    // Each element string goes to the same feedbackMode object, in array order.
                    feedbackMode.parseFromString(it.optString(index))
                }
            }

            val nps = json.optString("nps_question_list")
            npsQuestionModelList.addAll(GsonUtil.fromJsonArray(nps, NpsModel.NpsQuestion::class.java))
        } catch (e: Exception) {
        }
    }
}
