/*
 * View contract that receives guide items with an optional package, plus a function it calls with
 * the guide item the user acts on.
 */
package com.zenvinia.onecar.lorretro.component.gonow.v2

import com.zenvinia.onecar.base.IView
import com.zenvinia.travel.psnger.model.response.wait.GuidePackage
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

interface IGoNowV2 : IView {

    fun showGuideItems(
        guideItems: List<PredictManageInfo.GuideItem>,
        guidePackage: GuidePackage?,
        operationInterceptor: (PredictManageInfo.GuideItem) -> Unit,
    )
}
