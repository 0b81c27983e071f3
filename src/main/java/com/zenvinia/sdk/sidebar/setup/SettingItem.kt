/*
 * Serializable settings-list row; title starts empty, cmdId UNKNOWN, other fields null.
 */
package com.zenvinia.sdk.sidebar.setup

import java.io.Serializable

class SettingItem : Serializable {
    var title: String = ""
    var link: String? = null
    var cmdId: SettingCommand = SettingCommand.UNKNOWN
    var tips:String? = null
    var desc: String? = null
}
