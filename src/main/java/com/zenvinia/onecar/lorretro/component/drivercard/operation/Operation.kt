/*
 * Describes one action button: a string-resource label, a drawable icon, an integer code from
 * BinaryCode, an optional event key, a followApi flag and an optional click lambda. equals and
 * hashCode cover all six constructor properties, so two operations are equal only when every one
 * matches. Lambdas compare by identity, so operations built with separate lambda instances differ
 * even when the rest is identical.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.operation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class Operation @JvmOverloads constructor(
    @StringRes val text: Int,
    @DrawableRes val iconDrawable: Int,
    val binaryCode: Int = BinaryCode.OPERATION_UNKNOWN,
    val eventKey: String? = null,
    val followApi: Boolean = true,
    val defaultClick: (() -> Unit)? = null,
) {

    /**
     * The codes are not contiguous: after 7 they jump to 13, 14, 20 and 21. -1 marks an operation
     * built without a code.
     */
    object BinaryCode{
        const val OPERATION_CANCEL = 1
        const val OPERATION_SHARE = 2
        const val OPERATION_CONTACT_SERVICE = 3
        const val OPERATION_EMERGENCY = 4
        const val OPERATION_IM = 5
        const val OPERATION_PHONE_CALL = 6
        const val OPERATION_MODIFY_DEST = 7
        const val OPERATION_RED_ENVELOP = 13
        const val OPERATION_REQUEST_INVOICE = 14
        const val OPERATION_PAY = 20
        const val OPERATION_CONTACT_SERVICE_ALT = 21

        const val OPERATION_UNKNOWN = -1
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is Operation -> false
        text != other.text -> false
        iconDrawable != other.iconDrawable -> false
        binaryCode != other.binaryCode -> false
        eventKey != other.eventKey -> false
        followApi != other.followApi -> false
        defaultClick != other.defaultClick -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + iconDrawable.hashCode()
        result = 31 * result + binaryCode.hashCode()
        result = 31 * result + (eventKey?.hashCode() ?: 0)
        // The Boolean adds 1 or 0, so two operations that differ only in followApi hash
        // differently.
        result = 31 * result + (if (followApi) 1 else 0)
        result = 31 * result + (defaultClick?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "Operation(text=$text, iconDrawable=$iconDrawable, binaryCode=$binaryCode, eventKey=$eventKey, followApi=$followApi, defaultClick=$defaultClick)"

}
