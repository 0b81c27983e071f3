/*
 * Serializable push payload holding nullable oid and event strings that default to empty.
 */
package com.lorretro.sfcar.common.push

import java.io.Serializable

class KFSFCMatchInfoTriggerModel : Serializable {
    var oid: String? = ""
    var event: String? = ""
}
