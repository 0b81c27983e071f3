/*
 * Sends the checked state of each product record to the server as a JSON list of category and
 * status pairs.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.tc

import android.content.Context

import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.utils.GsonUtil

object ThirdPartyHelper {

    fun reportRecords(
        context: Context,
        data: List<SingleProductRecord>,
        reportType: Boolean
    ) {
        // Each record becomes one map, e.g. a checked record of category 3 gives product_category
        // 3 and selected_status 1. List order and any duplicates follow data as given.
        val selectedList = data.map {
            mapOf(
                "product_category"  to it.productCategory,
                "selected_status"  to if (it.isChecked) 1 else 0
            )
        }
        // reportType true is sent as 1 and false as 0; the final argument is passed as null.
        LorreTroRequest.sendProductCategoryList(
            context,
            GsonUtil.toJson3(selectedList),
            if (reportType) 1 else 0,
            null
        )
    }

}
