/*
 * Gson-mapped response for a share dialog: the base model carries a nullable data block with
 * display text, contacts, safety ability entries and platform names.
 */
package com.lorretro.pubmodule.bird.share.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseModel
import java.io.Serializable

@Keep
class ShareDialogModel : KFPubBaseModel() {

    @SerializedName("data")
    var data: ShareDataInfo? = null

    /**
     * Every parameter has a default, so a no-argument constructor exists, and the JSON keys must
     * match these property names.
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

    /**
     * Serializable, so contacts can pass through Java serialization.
     */
    @Keep
    class Contact : Serializable {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("phoneEncode")
        var phoneEncode: String? = null

        @SerializedName("phone")
        var phone: String? = null

        @SerializedName("selected")
        var selected: Int? = null

        /** 标识是否授权录音 **/
        var isRecordingAuthorization: Int? = null
    }

    @Keep
    class SafeAbility : Serializable {
        var iconType: Int? = null
        var text: String? = null
        var buttonText: String? = null
        var buttonLink: String? = null
    }
}
