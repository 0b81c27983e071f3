/*
 * Factory functions build the Operation for each action. Each one pairs a fixed label, icon,
 * BinaryCode and event key with the caller's click lambda. Every call returns a new Operation, and
 * because equality includes the lambda, two calls given different lambdas yield unequal
 * operations. openOrderUrl is separate from the factories: it adds the current order's oid and
 * productId to a url as query parameters and opens the result through openWebActivity.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.operation

import android.content.Context
import android.net.Uri

import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.drivercard.presenter.openWebActivity
import com.zenvinia.rider.R

object Operations {

    /**
     * phoneOperation is the only factory that hard-codes followApi to false. callOperation shares
     * its label, code and event key but uses another icon and lets the caller choose followApi,
     * which defaults to true.
     */
    fun phoneOperation(
        defaultClickListener: () -> Unit
    ) = Operation(
        text = R.string.driver_card_call,
        iconDrawable = R.drawable.icon_driver_card_phone,
        binaryCode = Operation.BinaryCode.OPERATION_PHONE_CALL,
        eventKey = "kf_phone_ck",
        followApi = false,
        defaultClick = defaultClickListener,
    )

    fun messageOperation(
        defaultClickListener: () -> Unit
    ) = Operation(
        text = R.string.driver_card_message,
        iconDrawable = R.drawable.icon_driver_card_message,
        binaryCode = Operation.BinaryCode.OPERATION_IM,
        eventKey = "kf_im_ck",
        defaultClick = defaultClickListener
    )

    fun callOperation(defaultFollowApi:Boolean = true,
                      defaultClickListener: () -> Unit) =
        Operation(
            text = R.string.driver_card_call,
            iconDrawable = R.drawable.kf_ic_call,
            binaryCode = Operation.BinaryCode.OPERATION_PHONE_CALL,
            eventKey = "kf_phone_ck",
            followApi = defaultFollowApi,
            defaultClick = defaultClickListener,
        )



    /**
     * This factory differs from messageOperation only in the drawable. Both carry OPERATION_IM and
     * kf_im_ck, so their analytics key cannot tell them apart.
     */
    fun messageIconOperation(
        defaultClickListener: () -> Unit
    ) = Operation(
        text = R.string.driver_card_message,
        iconDrawable = R.drawable.kf_ic_im,
        binaryCode = Operation.BinaryCode.OPERATION_IM,
        eventKey = "kf_im_ck",
        defaultClick = defaultClickListener
    )

    fun emergency110Operation(
        defaultClickListener: () -> Unit
    ) = Operation(
        text = R.string.driver_card_110,
        iconDrawable = R.drawable.kf_ic_onservice_110,
        binaryCode = Operation.BinaryCode.OPERATION_EMERGENCY,
        eventKey = "kf_110_ck",
        defaultClick = defaultClickListener
    )

    /**
     * shareOperation and payOperation pass no eventKey, so theirs stays null. Every other factory
     * here sets one.
     */
    fun shareOperation(
        onClick: () -> Unit
    ) = Operation(
        text = R.string.driver_card_share,
        iconDrawable = R.drawable.kf_ic_onservice_share,
        binaryCode = Operation.BinaryCode.OPERATION_SHARE,
        defaultClick = onClick
    )

    fun cancelOperation(onClick: () -> Unit) =
        Operation(
            text = R.string.driver_card_cancel,
            iconDrawable = R.drawable.kf_ic_onservice_cancel,
            binaryCode = Operation.BinaryCode.OPERATION_CANCEL,
            eventKey = "kf_tripCancel_ck",
            defaultClick = onClick
        )

    fun contactServiceOperation(
        defaultClickListener: () -> Unit
    ) = Operation(
        text = R.string.driver_card_contact_service,
        iconDrawable = R.drawable.kf_ic_contact_service,
        binaryCode = Operation.BinaryCode.OPERATION_CONTACT_SERVICE,
        eventKey = "kf_contactService_ck",
        defaultClick = defaultClickListener
    )

    fun modifyDestOperation(
        defaultClickListener: () -> Unit
    ) = Operation(
        text = R.string.driver_card_modify_dest,
        iconDrawable = R.drawable.kf_ic_onservice_modify_dest,
        binaryCode = Operation.BinaryCode.OPERATION_MODIFY_DEST,
        eventKey = "kf_changeDest_ck",
        defaultClick = defaultClickListener
    )

    fun redEnvelopeOperation(
        defaultClickListener: () -> Unit
    ) = Operation(
        text = R.string.driver_card_red_envelope,
        iconDrawable = R.drawable.kf_ic_red_envelope,
        binaryCode = Operation.BinaryCode.OPERATION_RED_ENVELOP,
        eventKey = "kf_red_packet_ck",
        defaultClick = defaultClickListener,
    )

    fun invoiceOperation(
        defaultClickListener: () -> Unit
    ) = Operation(
        text = R.string.driver_card_invoice,
        iconDrawable = R.drawable.kf_ic_invoice,
        binaryCode = Operation.BinaryCode.OPERATION_REQUEST_INVOICE,
        eventKey = "kf_needInvoice_ck",
        defaultClick = defaultClickListener
    )

    fun payOperation(
        defaultClickListener: () -> Unit
    ) = Operation(
        text = R.string.driver_card_pay,
        iconDrawable = R.drawable.kf_ic_wallet,
        binaryCode = Operation.BinaryCode.OPERATION_PAY,
        defaultClick = defaultClickListener
    )

    /**
     * It has the same label, icon and event key as contactServiceOperation. Only the binaryCode,
     * 21 instead of 3, separates the two.
     */
    fun contactServiceAltOperation(
        defaultClickListener: () -> Unit
    ) = Operation(
        text = R.string.driver_card_contact_service,
        iconDrawable = R.drawable.kf_ic_contact_service,
        binaryCode = Operation.BinaryCode.OPERATION_CONTACT_SERVICE_ALT,
        eventKey = "kf_contactService_ck",
        defaultClick = defaultClickListener
    )


    /**
     * 打开附带当前订单 oid 与 bid 参数的 url
     */
    fun openOrderUrl(context: Context, url: String) {
        // With no current order, the function returns and nothing opens.
        val order = CarOrderHelper.getCurrentOrder() ?: return
        // buildUpon keeps the url's existing path and query and appends the two parameters. For
        // example, a url ending in ?a=1 with oid x and productId 260 ends in ?a=1&oid=x&bid=260. A
        // url that already has oid or bid gains a second copy rather than having the value
        // replaced.
        val openUrl = Uri.parse(url).buildUpon()
            .appendQueryParameter("oid", order.oid)
            .appendQueryParameter("bid", "${order.productId}").build().toString()
        // The string passed here is the builder's encoded form, so reserved characters in oid are
        // already escaped.
        context.openWebActivity(openUrl)
    }
}
