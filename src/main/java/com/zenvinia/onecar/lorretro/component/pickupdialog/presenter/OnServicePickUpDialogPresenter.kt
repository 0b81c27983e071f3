/*
 * Shows one of several popups while the rider waits for pick-up, chosen by the template name in
 * incoming component data, and reports through an IDialogCallBack when the popup ends so the top
 * banner can come back. onInit collects component data from the presenter group's data flow and
 * passes each non-empty payload to handleWaitPickUp; for an empty payload it resumes the banner
 * directly. It also registers handleWaitPickUp under "showHummerDialog" so other presenters can
 * call it. A second collector dismisses the tracked native dialog once the order status reaches
 * 4003. The presenter keeps the current native dialog, dynamic dialog manager and image target in
 * fields, and onPreDestroy releases all three.
 */
package com.zenvinia.onecar.lorretro.component.pickupdialog.presenter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.component.pickupdialog.model.KFGoodCarDialogModel
import com.zenvinia.onecar.lorretro.component.pickupdialog.view.KFGoodCarDialog
import com.zenvinia.onecar.lorretro.component.service.model.KFOnServiceBlueToothModel
import com.zenvinia.onecar.lorretro.component.service.model.KFServiceMysteryBoxDialogModel
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.IDialogCallBack
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.lorretro.utils.KFCommonBottomDialog
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import com.zenvinia.onecar.widgets.KFBaseLifeCycleDialog
import com.zenvinia.sdk.util.KFIntentUtils
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.webview.KFTransparentWebFragment
import com.zenvinia.sdk.webview.KFWebViewUtils
import com.lorretro.libdynamic.viewmanager.KfDynamicDialogManager

import kotlinx.coroutines.launch

class OnServicePickUpDialogPresenter(
    private val componentParams: ComponentParams,
    val presenterGroup: PresenterGroup<*>
) : IPresenter<IView>(componentParams.activity) {

    /**
     * Set each time a dynamic dialog is built and only closed in onPreDestroy.
     */
    private var dynamicDialogManager: KfDynamicDialogManager? = null
    /**
     * The good-car or bluetooth dialog last shown; both go through dismissCurrentDialog before
     * showing, so only the newest one is tracked.
     */
    private var currentDialog: KFBaseLifeCycleDialog? = null
    /**
     * Kept so a newer good-car request or onPreDestroy can clear the previous Glide load before
     * its bitmap opens a dialog.
     */
    private var goodCarTarget: CustomTarget<Bitmap>? = null
    /**
     * Resolved from presenterGroup by delegation and may be null, so every use goes through
     * ?.invoke.
     */
    private val startCancelTrip: (() -> Unit)? by presenterGroup
    private val loadNextBanner: (() -> Unit)? by presenterGroup
    private val setTopBannerShouldShow: ((Boolean) -> Unit)? by presenterGroup

    /**
     * The good-car dialog needs forceDismiss; others use dismissAllowingStateLoss, which does not
     * throw after state is saved. The field is cleared in both cases.
     */
    private fun dismissCurrentDialog() {
        val dialog = currentDialog
        if (dialog is KFGoodCarDialog) {
            dialog.forceDismiss()
        } else {
            dialog?.dismissAllowingStateLoss()
        }
        currentDialog = null
    }

    /**
     * A missing template name, or a model that fails to parse, calls back.onClose at once so the
     * caller can move on to the next banner.
     */
    fun handleWaitPickUp(componentData: ComponentData, back: IDialogCallBack) {
        when (componentData.template?.name ?: run {
            back.onClose()
            return
        }) {
            "wait_pick_up_dialogue-good_car_template" -> {
                val model = GsonUtil.fromJson(
                    componentData.data,
                    KFGoodCarDialogModel::class.java
                )
                val imageUrl = model?.imageUrl
                // The good-car popup needs a parsed model with a non-blank image URL; the dialog
                // is only opened after that image loads.
                if (model == null || imageUrl.isNullOrBlank()) {
                    back.onClose()
                    return
                }

                goodCarTarget?.let { old ->
                    context?.let { context -> KotlinUtils.validGlide(context)?.clear(old) }
                }
                goodCarTarget = object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // A bitmap with zero width or height is dropped and no dialog is shown.
                        if (resource.width <= 0 || resource.height <= 0) return
                        model.loadedBitmap = resource
                        // If the fragment has no fragmentManager, the loaded image is kept on the
                        // model but nothing is shown.
                        val fm = this@OnServicePickUpDialogPresenter.componentParams.fragment.fragmentManager
                        if (fm != null) {
                            dismissCurrentDialog()
                            val dialogFragment = KFGoodCarDialog(model, this@OnServicePickUpDialogPresenter.componentParams.fragment.lifecycle) {
                                back.onClose()
                            }
                            currentDialog = dialogFragment
                            dialogFragment.show(fm, "KFGoodCarDialog")
                        }
                    }

                    // Clearing happens only when a newer request or destroy replaces this target,
                    // so nothing needs releasing here; a failed load closes so the banner flow
                    // continues.
                    override fun onLoadCleared(placeholder: Drawable?) = Unit
                    override fun onLoadFailed(errorDrawable: Drawable?) = back.onClose()
                }

                // goodCarTarget was assigned just above. The load starts only when a context
                // exists and validGlide returns a request manager.
                context?.let { context ->
                    KotlinUtils.validGlide(context)
                        ?.asBitmap()
                        ?.load(imageUrl)
                        ?.into(goodCarTarget!!)
                }
            }

            "wait_pick_up_dialogue-bluetooth_auth_template" -> {
                // Both the parsed model and currentFragment are needed, since the bottom dialog is
                // built on currentFragment.
                val model = GsonUtil.fromJson(componentData.data, KFOnServiceBlueToothModel::class.java)
                val context = currentFragment
                if (model == null || context == null) {
                    back.onClose()
                    return
                }
                LorreTroOmegaHelper.trackOrderEvent("kf_bluetooth_pop_sw")
                // Shared by both button handlers; botton_id is overwritten on each click, "1" for
                // the left (cancel) button and "2" for the right (settings) button.
                val obj = HashMap<String, Any>()
                val dialog = KFCommonBottomDialog(context)
                dialog.setData(
                    model.title,
                    model.content,
                    "取消",
                    "去设置",
                    object : KFCommonBottomDialog.IBottomDialogActionListener {
                        override fun onLeftButtonClick() {
                            obj["botton_id"] = "1"
                            LorreTroOmegaHelper.trackOrderEventWithParams("kf_bluetooth_pop_ck", obj)
                        }

                        override fun onRightButtonClick() {
                            obj["botton_id"] = "2"
                            LorreTroOmegaHelper.trackOrderEventWithParams("kf_bluetooth_pop_ck", obj)
                            val activity = this@OnServicePickUpDialogPresenter.context
                            // Permission settings open only when the presenter's context is a
                            // FragmentActivity.
                            if (activity is FragmentActivity) {
                                KFIntentUtils.toPermissionSetting(activity)
                            }
                        }

                        // The close is reported from dismissal, not from either button handler.
                        override fun onDialogDismiss() {
                            back.onClose()
                        }
                    }
                )
                val fm = this@OnServicePickUpDialogPresenter.componentParams.fragment.fragmentManager
                if (fm != null) {
                    dismissCurrentDialog()
                    currentDialog = dialog
                    dialog.show(fm, "KFCommonBottomDialog")
                }
            }

            "wait_pick_up_dialogue-mystery_box_template" -> {
                val model = GsonUtil.fromJson(
                    componentData.data,
                    KFServiceMysteryBoxDialogModel::class.java
                )
                // This branch never sets currentDialog, so neither the status collector nor
                // dismissCurrentDialog closes the web page; only its dismiss listener reports the
                // close.
                KFWebViewUtils.openTransparentWeb(
                    context as? FragmentActivity,
                    model?.activityUrl,
                    object : KFTransparentWebFragment.OnDialogDismissListener {
                        override fun onDialogDismissed() {
                            back.onClose()
                        }
                    }
                )
            }

            else -> {
                // Any other template, including reduce_fee, uses a dynamic dialog whose script URL
                // comes from an Apollo experiment; an empty URL shows nothing.
                val str = ApolloUtil.getApolloExperimentValue(
                    "kf_wait_pick_up_safety_dialog",
                    "url",
                    ""
                )
                if (!TextUtils.isEmpty(str)) {
                    val builder = KfDynamicDialogManager.Builder()
                    builder.setContext(this.componentParams.activity)
                    builder.setJsUrl(str)
                    val hashMap2 = HashMap<String, Any>()
                    hashMap2["componentData"] = componentData
                    hashMap2["oid"] = CarOrderHelper.getOrderId()
                    // The stored countdown version goes out to the script, and a "timeVersion"
                    // string returned on close is parsed and written back.
                    hashMap2["timeVersion"] = CarPreferences.getInstance().inCarPayCountdownVersion
                    builder.setCasperCardParams(hashMap2)
                    builder.setDialogType(1)
                    builder.setCloseCallback { thirdReturnData ->
                        if (thirdReturnData != null && thirdReturnData.containsKey("timeVersion")) {
                            val timeVersion = thirdReturnData["timeVersion"] as? String
                            CarPreferences.getInstance().setInCarPayCountdownVersion(KFSafeOperateUtil.parseIntSafely(timeVersion ?: ""))
                        }
                        val jumpValue = thirdReturnData?.get("isJumpWeb")
                        // The close is reported unless isJumpWeb is non-null and not false. A
                        // missing key or false calls onClose; true, or a non-Boolean such as a
                        // string, does not.
                        if ((jumpValue is Boolean && !jumpValue) || jumpValue == null) {
                            back.onClose()
                        }
                        // A returned action of "cancel_order" starts the cancel-trip flow after
                        // the close decision above.
                        if (thirdReturnData != null && thirdReturnData.containsKey("action") && thirdReturnData["action"] == "cancel_order") {
                            this@OnServicePickUpDialogPresenter.startCancelTrip?.invoke()
                        }
                    }
                    builder.setKeyCodeBackListener { back.onClose() }
                    if (componentData.template != null && componentData.template!!.name != null) {
                        val templateName = componentData.template?.name
                        // Only the reduce_fee template gets the entry animation, using the fixed
                        // animation point below.
                        if (templateName == "wait_pick_up_dialogue-reduce_fee_template") {
                            builder.setIsUseAnimation(true)
                            val animationPoint = KfDynamicDialogManager.KfDynamicDialogAnimationPoint()
                            animationPoint.x = -480.0f
                            animationPoint.y = -80.0f
                            builder.setAnimationPoint(animationPoint)
                        }
                    }
                    builder.setCardId("kf_wait_pick_up_dialog")
                    val build = builder.build()
                    // Kept so onPreDestroy can close the dialog.
                    this.dynamicDialogManager = build
                    build?.showHummerDialog()
                }
            }
        }
    }

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        // Collects component data for this component from the group's data flow; if the group is
        // not a DataFlowProvider or gives no flow, nothing is collected.
        uiScope.launch {
            val dataFlowProvider = presenterGroup as? DataFlowProvider ?: return@launch
            val bronzeDoorFlow = dataFlowProvider.getBronzeFlow(
                componentName
            ) ?: return@launch
            bronzeDoorFlow.collect { componentData ->
                val data = componentData.data
                val jsonStr = componentData.data.toString()
                // A payload counts as empty when it is null or prints as "", "null" or "{}". For
                // example, data {} skips the dialog and shows the banner at once.
                if (data != null && jsonStr.isNotEmpty() && jsonStr != "null" && jsonStr != "{}") {
                    // Each popup's close shows the top banner again and then loads the next one.
                    handleWaitPickUp(componentData, object : IDialogCallBack {
                        override fun onClose() {
                            setTopBannerShouldShow?.invoke(true)
                            loadNextBanner?.invoke()
                        }
                    })
                } else {
                    setTopBannerShouldShow?.invoke(true)
                    loadNextBanner?.invoke()
                }
            }
        }
        // Lets other presenters call handleWaitPickUp by name; onPreDestroy removes it.
        presenterGroup.registerMethod(
            "showHummerDialog",
            this::handleWaitPickUp,
            "OnServicePickUpDialogPresenter"
        )
        uiScope.launch {
            val orderStatusFlow = (presenterGroup as? DataFlowProvider)?.orderStatusFlow
                ?: return@launch
            orderStatusFlow.collect { pair ->
                if (pair.second.toInt() >= 4003) {
                    dismissCurrentDialog()
                }
            }
        }
    }

    /**
     * Unregisters the method, closes the dynamic dialog, dismisses the native dialog, then clears
     * the pending image load so its callback cannot open a dialog after destroy.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        presenterGroup.removeMethod("showHummerDialog")
        dynamicDialogManager?.closeHummerDialog()
        dismissCurrentDialog()
        goodCarTarget?.let { old ->
            context?.let { context -> KotlinUtils.validGlide(context)?.clear(old) }
        }
        goodCarTarget = null
    }

    companion object
}
