/*
 * Holds one task card parsed by Gson, whose SerializedName annotations map snake_case JSON keys
 * onto properties, plus a nested TaskItem per sub-task. Both classes are Serializable, and
 * TaskItem formats its amount for display.
 */
package com.zenvinia.onecar.lorretro.component.taskv2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TaskV2Model : Serializable {

    var title: String? = null
    @SerializedName("sub_title")
    var subTitle: String? = null
    var button:String? = null
    var status: Int = 0
    @SerializedName("activity_id")
    var activityId: String = ""
    @SerializedName("items")
    var taskItems: List<TaskItem>? = null
    @SerializedName("expire_at")
    var expireTime: Long = 0 // in seconds

    fun isTaskDoing(): Boolean {
        // Only status 4 counts as running; the default 0 and every other value take the
        // not-running path.
        return status == 4
    }

    class TaskItem : Serializable {
        /**
         * 描述文案
         */
        var text: String? = null

        /**
         * 进度文案
         */
        @SerializedName("sub_text")
        var progressText: String? = null

        /**
         * 目标
         */
        var target: Int = 0

        /**
         * 当前值
         */
        var current: Int = 0

        /**
         * 金额
         */
        var amount: Float = -1F

        /**
         * 单位
         */
        var unit: String? = null

        /**
         * Returns an empty string for a negative amount, so the default -1 gives "". Whole numbers
         * drop the fraction, so 3.0 gives "3", while others keep it, so 2.5 gives "2.5".
         */
        fun getAmountString(): String {
            var amountString = ""
            try {
                if (amount < 0) {
                    return amountString
                }

                amountString = if (amount % 1 == 0F) {
                    amount.toInt().toString()
                } else {
                    amount.toString()
                }
            } catch(e:Exception) {

            }
            return amountString
        }
    }
}
