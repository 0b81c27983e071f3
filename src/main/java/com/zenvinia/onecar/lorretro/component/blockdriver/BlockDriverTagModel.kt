/*
 * Serializable tag data for the block-driver dialog. It holds the tag list and feedback texts, and
 * it can collapse the selected tags into the strings used for submission.
 */
package com.zenvinia.onecar.lorretro.component.blockdriver

import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateTag
import java.io.Serializable

class BlockDriverTagModel : Serializable {
    @SerializedName("ban_tag_list")
    var tagList: List<EvaluateTag>? = null

    @SerializedName("feedback_info")
    var banFeedback: BanFeedback? = null
    /**
     * Joins the ids and texts of the selected tags with "|". For example, tags with ids 3, 5 and
     * 7, where only 3 and 7 are selected, give "3|7" and their texts in the same order. A null or
     * empty list, or no selection, gives two empty strings.
     */
    fun getBlockTagPair(): Pair<String, String> {
        if (tagList != null && !tagList.isNullOrEmpty()) {
            val tagIdBuffer = StringBuilder()
            val tagTextBuffer = StringBuilder()
            val tagCount = tagList!!.size
            var hasPrevious = false
            for (i in 0 until tagCount) {
                val tag = tagList!![i]
                if (tag.hasSelected) {
                    if (hasPrevious) {
                        tagIdBuffer.append("|")
                        tagTextBuffer.append("|")
                    }
                    tagIdBuffer.append(tag.getId())
                    tagTextBuffer.append(tag.tag_text)
                    hasPrevious = true
                }
            }
            return Pair(tagIdBuffer.toString(), tagTextBuffer.toString())
        }
        return Pair("", "")
    }
}
