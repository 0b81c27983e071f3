/*
 * Callbacks from the wait-accel view holders: category fold-toggle taps, with type and adapter
 * position, and box-style car description taps.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.viewholder

import com.zenvinia.onecar.lorretro.component.waitrspcard.data.KFWaitAccelCategoryViewData
import com.zenvinia.onecar.lorretro.component.waitrspcard.data.KFWaitAccelItemViewData

interface KFWaitAccelClickListener {
        fun categoryClick(type: String?, position: Int, cateBean: KFWaitAccelCategoryViewData)
        fun carInnerItemClick(carItem: KFWaitAccelItemViewData)
}
