/*
 * Turns a DiverType integer code into a concrete popup view. It compares the code against the
 * enum's value field, not against the enum itself, so callers pass raw ints and unknown codes
 * produce null.
 */
package com.zenvinia.sdk.business.lawpop.diversion

import android.content.Context

class BizDiverSionViewFactory {

    /**
     * @param type 业务流程弹窗view类型(长头:long/短头:short)
     * 类型定义@DiverType
     */
    fun getDiverSionView(type: Int, context: Context): IBizDiversionView? {
        return when {
            // Codes map as follows: 0 gives LongHeaderDiversionView, 1 gives
            // ShortHeaderDiversionView and 2 gives RefactorShortHeaderDiversionView; any other
            // number, such as 3, falls to null.
            type == DiverType.LongHeaderType.value -> {
                //长头类型view
                LongHeaderDiversionView(context)
            }
            type == DiverType.ShortHeaderType.value -> {
                //短头类型view
                ShortHeaderDiversionView(context)
            }
            type == DiverType.RefactorShortHeaderType.value -> {
                //短头类型view
                RefactorShortHeaderDiversionView(context)
            }
            else -> {
                null
            }
        }
    }

    /**
     * @param type 业务流程弹窗view类型(长头:long/短头:short)
     * 类型定义@DiverType
     */
    fun getGuideView(type: Int, context: Context): IBizGuideView? {
        // Only code 1 has a guide view, NormalGuideView, so codes 0 and 2 return null here even
        // though they have diversion views.
        return when(type) {
            DiverType.ShortHeaderType.value -> {
                //短头类型view
                NormalGuideView(context)
            }
            else -> {
                null
            }
        }
    }
}
