/*
 * Contract for a diversion popup: build its view from an id, take left and right click callbacks
 * that receive Strings, and bind tab and guide data.
 */
package com.zenvinia.sdk.business.lawpop.diversion

import android.view.View
import com.zenvinia.sdk.business.lawpop.diversion.model.GuideModel
import com.zenvinia.sdk.business.lawpop.diversion.model.TabModel

/**
 * 功能描述:业务流程弹窗view
 */
interface IBizDiversionView {
    fun getDiversionView(id: String): View

    fun setOnLeftClickListener(onCLick: (String) -> Unit)

    fun setOnRightClickListener(onCLick: (String) -> Unit)

    fun bindTabData(tab: ArrayList<TabModel>)

    /**
     * Has an empty default body, so implementations that show no guide can leave it out.
     */
    fun bindGuideData(guideModel: GuideModel) {

    }
}
