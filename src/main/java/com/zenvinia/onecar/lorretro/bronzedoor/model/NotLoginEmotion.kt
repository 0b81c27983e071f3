/*
 * Holds a not-logged-in emotion payload that Gson fills from JSON, including a nested Button. Gson
 * uses @SerializedName for snake_case keys and the property name for the other keys. Two instances
 * are equal when all eight properties are equal, and the nested Button is compared by its own
 * equals. Because of this, two payloads parsed from the same JSON compare equal and have the same
 * hash.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NotLoginEmotion : Serializable {
    var title: String? = null
    @SerializedName("sub_title") var subTitle: String? = null
    var icon: String? = null
    @SerializedName("bg_url") var bgUrl: String? = null
    @SerializedName("theme_color") var themeColor: String? = null
    /**
     * Compared through Button.equals, so two separately parsed buttons with the same three strings
     * count as equal.
     */
    var button: Button? = null
    @SerializedName("emotion_type") var emotionType: String? = null
    @SerializedName("user_type") var userType: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This is an exact class check rather than an is check, so a subclass instance is never
        // equal to this one. It also means the as? cast below never yields null.
        if (other == null || NotLoginEmotion::class.java != other.javaClass) return false
        val emotion = other as? NotLoginEmotion
        return title == emotion?.title &&
            subTitle == emotion?.subTitle &&
            icon == emotion?.icon &&
            bgUrl == emotion?.bgUrl &&
            themeColor == emotion?.themeColor &&
            button == emotion?.button &&
            emotionType == emotion?.emotionType &&
            userType == emotion?.userType
    }

    override fun hashCode(): Int {
        // icon is hashed before subTitle
        var result = title?.hashCode() ?: 0
        // The order differs from equals, but equal objects still get equal hashes because both
        // methods read the same eight fields.
        result = result * 31 + (icon?.hashCode() ?: 0)
        result = result * 31 + (subTitle?.hashCode() ?: 0)
        result = result * 31 + (bgUrl?.hashCode() ?: 0)
        result = result * 31 + (themeColor?.hashCode() ?: 0)
        result = result * 31 + (button?.hashCode() ?: 0)
        result = result * 31 + (emotionType?.hashCode() ?: 0)
        result = result * 31 + (userType?.hashCode() ?: 0)
        return result
    }

    class Button : Serializable {
        var text: String? = null
        @SerializedName("text_color") var textColor: String? = null
        @SerializedName("button_color") var buttonColor: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || Button::class.java != other.javaClass) return false
            val button = other as? Button
            return text == button?.text &&
                textColor == button?.textColor &&
                buttonColor == button?.buttonColor
        }

        /**
         * Example: text "A" with both colours null gives 65*31*31 = 62465.
         */
        override fun hashCode(): Int {
            var result = text?.hashCode() ?: 0
            result = result * 31 + (textColor?.hashCode() ?: 0)
            result = result * 31 + (buttonColor?.hashCode() ?: 0)
            return result
        }
    }
}
