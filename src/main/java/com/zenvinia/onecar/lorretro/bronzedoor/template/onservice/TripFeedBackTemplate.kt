/*
 * Supplies the component name feedback_question_intrip to a BaseKfComponentTemplate typed on
 * KFPDataTripFeedBackResponse; its onDestroy does nothing.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.onservice

import com.zenvinia.onecar.lorretro.bronzedoor.base.BaseKfComponentTemplate
import com.zenvinia.onecar.lorretro.component.tripfeedback.model.KFPDataTripFeedBackResponse

class TripFeedBackTemplate : BaseKfComponentTemplate<KFPDataTripFeedBackResponse>() {
    override fun getComponentName(): String {
        return "feedback_question_intrip"
    }

    override fun onDestroy() {
    }
}
