/*
 * A single-method interface, so a lambda can supply the nullable scene parameter.
 */
package com.didi.map.flow.scene.order.confirm.normal

fun interface IOrderConfirmAnyCarParamGetter {
    fun getOrderConfirmSceneParam(): OrderConfirmSceneParam?
}
