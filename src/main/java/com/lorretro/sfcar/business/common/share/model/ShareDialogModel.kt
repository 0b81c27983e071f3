/*
 * Response model for a share dialog, mapped with Gson: the payload sits under "data" as
 * ShareDataInfo, which carries background, title, text, flags, and lists of Contact and
 * SafeAbility entries. The nested classes are Serializable and marked @Keep.
 */
package com.lorretro.sfcar.business.common.share.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject
import java.io.Serializable

@Keep
class ShareDialogModel : KFSFCBaseObject() {
    @SerializedName("data")
    var data: ShareDataInfo? = null

    @Keep
    class SafeAbility : Serializable {
        var iconType: Int? = null
        var text: String? = null
        var buttonText: String? = null
        var buttonLink: String? = null
    }

    @Keep
    class Contact : Serializable {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("phone")
        var phone: String? = null

        @SerializedName("phoneEncode")
        var phoneEncode: String? = null

        var isRecordingAuthorization: Int? = null

        @SerializedName("selected")
        var selected: Int? = null
    }

    /**
     * Makes clone public and defers to the superclass, so what gets copied depends on
     * KFSFCBaseObject.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Every field is nullable with a null default, so JSON keys that are absent stay null; as a
     * data class, equals compares all nine properties.
     */
    @Keep
    data class ShareDataInfo(
        var topBackground: String? = null,
        var title: String? = null,
        var content: String? = null,
        var type: Int? = null,
        var isGuard: Int? = null,
        var contactList: ArrayList<Contact>? = null,
        var abilityList: ArrayList<SafeAbility>? = null,
        var addContactLink: String? = null,
        var sharePlatformList: ArrayList<String>? = null
    )
}
