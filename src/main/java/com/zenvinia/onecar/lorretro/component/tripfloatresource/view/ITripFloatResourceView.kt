/*
 * Contract for the floating resource view: adding or updating the map resource at a given size,
 * and stopping its entry animation.
 */
package com.zenvinia.onecar.lorretro.component.tripfloatresource.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel

interface ITripFloatResourceView : IView{

    fun addMapResource(resModel: LorreTroResExtendModel, left : Int, top: Int, width:Int, height:Int)

    fun cancelAnimation()

}
