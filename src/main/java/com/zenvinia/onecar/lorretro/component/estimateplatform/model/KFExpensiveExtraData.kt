/*
 * Holds the version, tab name, title, rule lines, button data and rule URL read from JSON; every
 * field starts null until parsed.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class KFExpensiveExtraData : Serializable {

    @SerializedName("version")
    var version: String? = null

    @SerializedName("tab_name")
    var tabName: String? = null

    @SerializedName("title")
    var title: String? = null

    /**
     * One string per rule line; stays null, not empty, when the key is missing.
     */
    @SerializedName("rule_info")
    var ruleInfo: List<String>? = null

    @SerializedName("button_info")
    var buttonInfo: ExpensiveButtonInfo? = null

    @SerializedName("confirm_button")
    var confirmButton: String? = null

    @SerializedName("rule_url")
    var ruleUrl: String? = null
        /**
         * Only parsing or this class can set the rule URL; other code can only read it.
         */
        private set
}
