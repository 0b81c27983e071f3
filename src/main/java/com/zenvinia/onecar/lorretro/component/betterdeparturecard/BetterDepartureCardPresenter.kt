/*
 * Runs the better-departure card. On init it reads a serialized BetterDepartureCardModel from the
 * component extras, binds it to the view and tracks the card's exposure. The close and modify
 * clicks come back from the view. A modify click builds a parameter map and passes it to a
 * ModifyDepartureHelper that is created on first use; that helper checks for a block, and once the
 * user confirms, it sends the request, and its completion publishes a success event. A sub-status
 * event with a code of at least 4003 closes the helper's block dialog, and onPreDestroy releases
 * the helper.
 */
package com.zenvinia.onecar.lorretro.component.betterdeparturecard

import android.os.Build
import android.os.Bundle

import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.map.model.BetterDepartureCardModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.util.LogUtil

class BetterDepartureCardPresenter(val compParams: ComponentParams) :
    IPresenter<IBetterDepartureCardView>(compParams.activity),
    IBetterDepartureCardView.IBetterDepartureCardCallback{

    companion object {
        const val BUNDLE_KEY_MODEL = "bundle_key_better_departure_card_model"
    }

    /**
     * This is created on the first modify click that has an action param, reused afterwards, and
     * cleared in onPreDestroy.
     */
    private var modifyHelper: ModifyDepartureHelper? = null

    override fun onInit(arguments: Bundle?) {
        // API 33 and above uses the typed overload; older versions cast, and the as? cast gives
        // null for a value of the wrong type.
        val model = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            compParams.extras?.getSerializable(BUNDLE_KEY_MODEL, BetterDepartureCardModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            compParams.extras?.getSerializable(BUNDLE_KEY_MODEL) as? BetterDepartureCardModel
        }
        // A missing model is only logged: the view stays unbound and no exposure is tracked, but
        // the event subscription below still happens.
        if (model == null) {
            LogUtil.fi("BetterDepartureCard model null")
        } else {
            view.bindViewData(model)
            LorreTroOmegaHelper.trackOrderEvent("kf_pickup_recstart_card_sw")
        }

        subscribeEvent("event_onservice_substatus_changed", object : BaseEventPublisher.OnEventListener<Int> {
            override fun onEvent(category: String?, subStatusCode: Int?) {
                // A null code counts as 0, so it closes nothing. For example, 4003 closes the
                // dialog and 4002 does not.
                if ((subStatusCode ?: 0) >= 4003) {
                    modifyHelper?.closeBlockDialog()
                }
            }
        }).autoRelease()
    }

    override fun onCardClose() {
        // The presenter does not hide the card itself; it only tracks the click and publishes this
        // event.
        publishEvent("event_onservice_better_card_close")
        LorreTroOmegaHelper.trackOrderEvent("kf_pickup_recstart_card_close_ck")
    }

    override fun onModifyButtonClick(cardModel: BetterDepartureCardModel?) {
        LorreTroOmegaHelper.trackOrderEvent("kf_pickup_recstart_card_ck")
        // While a modify is running, a repeat click only shows a toast. It uses grayToast unless
        // that is empty or the literal "null", and otherwise the string resource.
        if (modifyHelper?.isModifying == true) {
            val toastText = cardModel?.buttonInfo?.grayToast?.let { content ->
                if (content.isEmpty() || content == "null") null else content
            } ?: ConstantKit.asString(R.string.kf_map_modify_departure_toast)
            ConstantKit.showToast(toastText)
            return
        }
        val actionParam = cardModel?.buttonInfo?.action?.actionParam
        // At this point the click has already been tracked, even though no request follows.
        if (actionParam == null) {
            LogUtil.fi("modifyDeparture param null")
            return
        }
        // The card's action map is read-only, so the ids go into a copy; null values are left out.
        val param = HashMap<String, Any>()
        actionParam.forEach { (key, value) -> if (value != null) param[key] = value }
        // The ids are written into that copy. The same map then goes to both
        // the block check and the request.
        val orderId = CarOrderHelper.getOrderId()
        param["order_id"] = orderId
        param["business_id"] = CarOrderHelper.getProductId()
        if (modifyHelper == null) {
            modifyHelper = ModifyDepartureHelper(context, uiScope)
        }
        // Nothing happens on cancel. Only confirm sends the request, and the success event is
        // published from its completion lambda.
        modifyHelper?.checkBlockAndShowDialog(
            params = param,
            popupLocation = 1,
            onConfirm = {
                modifyHelper?.requestModifyDeparture(orderId, param) {
                    publishEvent("event_onservice_modify_departure_success")
                }
            },
            onCancel = {}
        )
    }

    /**
     * Dropping the reference means a later click would build a new helper.
     */
    override fun onPreDestroy() {
        modifyHelper?.release()
        modifyHelper = null
    }
}
