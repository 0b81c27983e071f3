/*
 * Holds fee-explanation content (a question link, a title and a description) plus a scene code
 * that defaults to -1, and can be built straight from a bill.
 */
package com.kf.universal.pay.onecar.bean

import androidx.annotation.Keep
import com.kf.universal.pay.sdk.method.model.BasicBill

@Keep
data class FeeExplainModel(
    val questionUrl: String? = null,
    val explainTitle: String? = null,
    val explainDesc: String? = null,
    val scene: Int = -1
) {
    fun isEmpty(): Boolean {
        // True only when all three texts lack content: the link must be null or empty, while the
        // title and description also count as empty when they hold only whitespace.
        return questionUrl.isNullOrEmpty() && explainTitle.isNullOrBlank() && explainDesc.isNullOrBlank()
    }
    companion object {
        @JvmStatic
        fun fromBill(bill: BasicBill): FeeExplainModel {
            // The link comes from the first action type, so a null or empty list leaves it null;
            // scene is always -1 here.
            return FeeExplainModel(
                bill.actionTypes?.getOrNull(0)?.url,
                bill.priceExplainQuestion,
                bill.priceExplainAnswer,
                -1
            )
        }
    }
}
