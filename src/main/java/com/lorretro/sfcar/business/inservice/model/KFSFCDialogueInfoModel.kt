/*
 * Gson-mapped dialogue response: an optional data block with title, subtitle, icon, background
 * picture, button text, a numeric id and a list of content rows, each with its own title, icon and
 * text. Every field is nullable with a null default, so missing JSON keys leave nulls. Together,
 * @Keep and @SerializedName keep the JSON keys bound to these properties.
 */
package com.lorretro.sfcar.business.inservice.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject

@Keep
data class KFSFCDialogueInfoModel(
    @SerializedName("data")
    val data: DataInfo? = null
):KFSFCBaseObject(){

    /**
     * Makes the superclass clone public; callers get Any and must cast it.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    @Keep
    data class DataInfo(
        @SerializedName("title")
        val title:String? = null,
        @SerializedName("sub_title")
        val subTitle:String? = null,
        @SerializedName("icon")
        val icon:String? = null,
        @SerializedName("background_pic")
        val backgroundPic:String? = null,
        @SerializedName("button")
        val button:String? = null,
        @SerializedName("dialogue_id")
        val dialogueId:Int? = null,
        @SerializedName("content")
        val content :List<DialogueInfoContent>? = null
    )
    @Keep
    data class DialogueInfoContent(
        @SerializedName("title")
        val title:String? = null,
        @SerializedName("icon")
        val icon:String? = null,
        @SerializedName("content")
        val content:String? = null
    )

}
