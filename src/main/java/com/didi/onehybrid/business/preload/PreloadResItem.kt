/*
 * A data record for one preload resource, holding its address, size and source plus the group name
 * and URL it belongs to. toString prints all five fields on one line.
 */
package com.didi.onehybrid.business.preload

import androidx.annotation.Keep

@Keep
data class PreloadResItem(
        //资源地址
        var resUrl: String? = "",
        //资源大小
        var resSize: Int? = null,
        //资源来源
        var from: Int? = null,

        var groupName: String? = "",
        var groupUrl: String? = "") {
        override fun toString(): String {
                return "PreloadResItem(group=$groupName, groupUrl=$groupUrl ,resSize=$resSize ,resUrl=$resUrl, from=$from)"
        }
}
