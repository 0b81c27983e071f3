/*
 * Supplies the component name nps_question_list to a BaseKfComponentTemplate typed on
 * NpsModel.NpsQuestionList.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.onservice

import com.zenvinia.onecar.lorretro.bronzedoor.base.BaseKfComponentTemplate
import com.zenvinia.onecar.lorretro.component.nps.model.NpsModel

class KFNpsQuestionListTemplate : BaseKfComponentTemplate<NpsModel.NpsQuestionList>() {
    override fun getComponentName(): String {
        return "nps_question_list"
    }

    override fun onDestroy() {

    }

}
