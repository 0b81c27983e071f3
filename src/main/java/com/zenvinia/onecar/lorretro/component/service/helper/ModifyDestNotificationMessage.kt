/*
 * Serializable pairing of an order id with destination-change dialog content.
 */
package com.zenvinia.onecar.lorretro.component.service.helper

import java.io.Serializable

data class ModifyDestNotificationMessage(
    val oid: String,
    val dialogue: ModifyDestDialogContent
) : Serializable
