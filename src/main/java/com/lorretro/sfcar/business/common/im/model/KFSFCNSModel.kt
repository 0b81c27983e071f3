package com.lorretro.sfcar.business.common.im.model

/**
 * Stands in for the missing privacy-number call model of the hitch phone operation: who calls
 * whom for which order, with the bind string from the server.
 */
class KFSFCNSModel {
    var bid: Int = 0
    var cid: Int = 0
    var oid: String? = null
    var uid: Long = 0
    var token: String? = null
    var phone: String? = null
    var bindData: String? = null
    var serviceNumber: String? = null
    var driverAvatarUrl: String? = null
    var driverPhone: String? = null
    var driverName: String? = null
}
