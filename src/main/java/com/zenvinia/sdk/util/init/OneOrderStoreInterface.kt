/*
 * Contract for a store reporting whether its order is finished and when that order was created.
 */
package com.zenvinia.sdk.util.init

interface OneOrderStoreInterface {
    fun isOrderFinish(): Boolean
    fun getOrderCreateTime(): Long
}
