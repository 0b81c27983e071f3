package com.zenvinia.onecar.lorretro.component.endstatusconfirm.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One item of the end-of-service confirm card (a checkbox): its text, the title shown when the
 * card folds, and for an important item the text the pay button takes while it is checked.
 */
class ActionComp : Serializable {

    @SerializedName("text")
    var text: String? = null

    @SerializedName("fold_text")
    var foldText: String? = null

    @SerializedName("is_important")
    var isImportant: Boolean = false

    @SerializedName("pay_btn_text")
    var payBtnText: String? = null

    /** Whether the user checked this item (kept on the client). */
    @Transient
    var isSelected: Boolean = false
}
