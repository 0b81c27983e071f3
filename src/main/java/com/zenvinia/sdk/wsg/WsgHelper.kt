/*
 * Reports whether the host replacement toggle is on, read through ApolloUtil.
 */
package com.zenvinia.sdk.wsg

import com.zenvinia.sdk.util.ApolloUtil

object WsgHelper {
    /**
     * 是否允许替换Host。
     */
    @JvmStatic
    fun enableReplaceWsgHost(): Boolean {
        return ApolloUtil.getStatus("kf_wsg_host_replace_switch", true)
    }
}
