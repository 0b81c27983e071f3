/*
 * Holds the start and end poi ids read from a send-order link.
 */
package com.zenvinia.onecar.push

/**
 * 反查地址实体类
 */
class ReverseAddressModel {
    var startPoiId: String? = null

    var endPoiId: String? = null
}
