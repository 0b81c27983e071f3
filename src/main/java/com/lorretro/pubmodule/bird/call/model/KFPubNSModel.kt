/*
 * Mutable holder with no logic; every field defaults to null, zero or an empty string, so callers
 * must check before use.
 */
package com.lorretro.pubmodule.bird.call.model

class KFPubNSModel {
    var bid : Int = 0
    var token : String? = null
    var uid : Long = 0
    var cid : Int = 0
    var oid: String? = null
    var driverAvatarUrl : String? = null
    var driverPhone : String? = null
    var driverName: String? = null
    var phone: String? = null
    var serviceNumber: String = ""
    var bindData : String? = null
    var secretString: String? = null
}
