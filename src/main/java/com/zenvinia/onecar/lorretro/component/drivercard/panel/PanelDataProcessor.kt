/*
 * Turns a list of driver-card operations into panel buttons, dropping API-controlled operations
 * whose control bit is not clear and letting an optional per-operation control model change the
 * title, the button flag and the click action. Every click first records a tracking event, then
 * either runs the operation's own defaultClick or hands off to an InterceptClickListener. The
 * companion builds a ready-made listener that shows an info dialog or routes a link to an order
 * page, the dialer or a web page.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.panel

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.drivercard.ButtonControlUtil
import com.zenvinia.onecar.lorretro.component.drivercard.dialPhone
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operation
import com.zenvinia.onecar.lorretro.component.drivercard.operation.Operations
import com.zenvinia.onecar.lorretro.component.drivercard.presenter.openWebActivity
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.rider.R
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.widget.KFreeDialog
import com.zenvinia.travel.psnger.model.response.BtnControlDetailModel

class PanelDataProcessor(private val interceptClickListener: InterceptClickListener) {

    companion object {

        /**
         * The returned listener keeps the business context and uses it for the dialog, navigation
         * and link dispatch.
         */
        @JvmStatic
        fun getCommonInterceptClickListener(bizCtx: BusinessContext): InterceptClickListener {
            return object : InterceptClickListener {
                override fun onDialogIntercepted(title: String, text: String) {
                    // The dialog gets an empty title, the given text as its message and a single
                    // button that only dismisses it.
                    val dialog = KFreeDialog.createDialog(
                        bizCtx.context,
                        KFreeDialog.createInfoIcon(),
                        "",
                        text,
                        bizCtx.context.getString(R.string.i_know)
                    ) { dialog, _ -> dialog.dismiss() }
                    bizCtx.navigation.showDialog(dialog as DialogFragment)
                    LorreTroOmegaHelper.trackOrderEvent("kf_trd_ineffective_ck")
                }

                override fun onOperationIntercepted(operation: Operation, link: String, isThirdParty: Boolean) {
                    dispatchLink(bizCtx.context, operation, link, isThirdParty)
                }

                private fun dispatchLink(context: Context, operation: Operation, link: String, isThirdParty: Boolean) {
                    // Code 13 skips the prefix checks, so its link goes to openOrderUrl whatever
                    // its scheme.
                    if (operation.binaryCode == 13) {
                        Operations.openOrderUrl(context, link)
                    } else {
                        // The "http" prefix also matches "https"; a link with any other scheme is
                        // silently ignored.
                        when {
                            link.startsWith("tel:") -> dialPhone(context, link)
                            link.startsWith("http") -> context.openWebActivity(link, isThirdParty)
                            else -> return
                        }
                    }
                }
            }
        }
    }

    /**
     * Models are keyed by the binary code as a decimal string, so code 21 looks up "21"; a null
     * map or a missing key gives a plain default button, and the input order is kept.
     */
    fun convertToPanelButtons(
        context: Context,
        originOperations: List<Operation>,
        controlBits: Long,
        models: Map<String, BtnControlDetailModel>?
    ): List<PanelButton> {
        // API-controlled operations are kept only when their control bit allows them
        return originOperations.filter {
            !it.followApi || ButtonControlUtil.isBitClear(it.binaryCode, controlBits)
        }.map { convertToPanelBtn(context, it, models?.get(it.binaryCode.toString())) }
    }

    fun convertToPanelBtn(context: Context, operation: Operation, model: BtnControlDetailModel?): PanelButton {
        var title = context.getString(operation.text)
        val type = operation.binaryCode
        // Every branch inside run returns a button, so the fallback after the elvis operator is
        // reached only when model is null.
        return model?.run {
            if (operation.followApi) {
                // The local title shadows the model's title property here, so this assignment
                // changes the button label, while this.title below reads the model.
                if (!this.name.isNullOrBlank()) {
                    title = this.name!!
                }
                when (this.displayType) {
                    // Type 1 logs its event when the button is built, not when it is clicked, and
                    // the button gets false where every other path passes true; a click with a
                    // blank text only records tracking.
                    1 -> {
                        LorreTroOmegaHelper.trackOrderEvent("kf_trd_ineffective_sw")
                        PanelButton(operation.iconDrawable, title, false, type) {
                            trackOperation(operation)
                            if (!this.text.isNullOrBlank()) {
                                interceptClickListener.onDialogIntercepted(this.title ?: "", this.text!!)
                            }
                        }
                    }
                    // Type 2 checks the link at click time and falls back to defaultClick when it
                    // is blank.
                    2 -> PanelButton(operation.iconDrawable, title, true, type) {
                        trackOperation(operation)
                        if (this.link.isNullOrBlank()) {
                            operation.defaultClick?.invoke()
                        } else {
                            interceptClickListener.onOperationIntercepted(operation, this.link, this.isThirdParty)
                        }
                    }
                    else -> if (this.link.isNullOrBlank()) {
                        PanelButton(operation.iconDrawable, title, true, type) {
                            trackOperation(operation)
                            operation.defaultClick?.invoke()
                        }
                    } else {
                        PanelButton(operation.iconDrawable, title, true, type) {
                            trackOperation(operation)
                            interceptClickListener.onOperationIntercepted(operation, this.link, this.isThirdParty)
                        }
                    }
                }
            }else{
                // A model attached to an operation that does not follow the API is ignored
                // entirely, including its name.
                PanelButton(operation.iconDrawable, title, true, type) {
                    trackOperation(operation)
                    operation.defaultClick?.invoke()
                }
            }
        } ?: PanelButton(operation.iconDrawable, title, true, type) {
            trackOperation(operation)
            operation.defaultClick?.invoke()
        }
    }

    /**
     * order_id may be null when there is no current order. Code 3 sends im_type 1 for a
     * third-party order and 0 otherwise, including when there is no order. Code 21 always sends 2,
     * and every other code drops the params and logs nothing if eventKey is null.
     */
    private fun trackOperation(operation: Operation){
        val params = HashMap<String,Any?>()
        val order = CarOrderHelper.getCurrentOrder()
        params["order_id"] = order?.oid
        when (operation.binaryCode) {
            3 -> {
                params["im_type"] = if(order?.isThirdParty == true){
                    1
                }else{
                    0
                }
                LorreTroOmegaHelper.trackOrderEventWithParams(operation.eventKey,params)
            }
            21 -> {
                params["im_type"] = 2
                LorreTroOmegaHelper.trackOrderEventWithParams(operation.eventKey,params)
            }
            else -> {
                operation.eventKey?.let { LorreTroOmegaHelper.trackOrderEvent(it) }
            }
        }
    }

    interface InterceptClickListener {
        fun onOperationIntercepted(operation: Operation, link: String, isThirdParty: Boolean)

        fun onDialogIntercepted(title: String, text: String)
    }
}
