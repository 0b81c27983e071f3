/*
 * Gson-mapped entry for one unfinished order: the texts shown on the entrance, a button style, an
 * order id and a link. Equality and hashing use only title, subtitle, btnText and oid. The
 * presenter uses that comparison to decide whether a fetch changed anything.
 */
package com.zenvinia.onecar.lorretro.component.uncompleted

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UncompletedOrderModel : Serializable {
    var title: String? = null
    var subtitle: String? = null
    @SerializedName("button_text")
    var btnText: String? = null
    @SerializedName("button_style")
    var btnStyle: Int = 0
    var oid: String? = null
    @SerializedName("button_url")
    var linkUrl: String? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance is never equal.
        if (javaClass != other?.javaClass) return false

        other as UncompletedOrderModel

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (btnText != other.btnText) return false
        if (oid != other.oid) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same four fields that equals compares; a model with all four null hashes to
        // 0.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (btnText?.hashCode() ?: 0)
        result = 31 * result + (oid?.hashCode() ?: 0)
        return result
    }


}
