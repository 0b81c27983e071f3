/*
 * Contract for a guide popup whose guide data may be null.
 */
package com.zenvinia.sdk.business.lawpop.diversion

import android.view.View
import com.zenvinia.sdk.business.lawpop.diversion.model.GuideModel

/**
 * 功能描述:业务引导弹窗view
 */
interface IBizGuideView {

    fun getGuideView(): View

    fun bindGuideData(guideModel: GuideModel?)

}
