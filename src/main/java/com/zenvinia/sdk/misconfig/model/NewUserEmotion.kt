/*
 * Gson-mapped, serializable model of a new-user card: a user type, icon, title and subtitle, two
 * background image URLs and a jump link, plus a check that there is something to show.
 */
package com.zenvinia.sdk.misconfig.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NewUserEmotion : Serializable {
    @SerializedName("user_type")
    var userType: Int = 0

    val icon: String? = null
    val title: String? = null
    @SerializedName("sub_title")
    val subTitle: String? = null

    @SerializedName("bg_url")
    val bgUrl: String? = null

    @SerializedName("pull_up_bg_url")
    val pullUpBgUrl: String? = null

    // 跳转 url
    @SerializedName("button_jump_link")
    val linkUrl: String? = null

    /**
     * Returns false only when title and icon are both null or blank, so a blank title with a
     * non-blank icon still passes.
     */
    fun verifyNotNull() :Boolean {
        if (title.isNullOrBlank() && icon.isNullOrBlank()) {
            return false
        }
        return true
    }
}
