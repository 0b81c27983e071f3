/*
 * Shows a waiting card built once in the constructor from the current order's call-driver data,
 * and manages the dialogs around it. The init block fills the card, then either starts a
 * per-second countdown to the order's end time or switches straight to the tip layout. Taps and
 * dialog choices go out as RetainPassengerIntent values through emitIntent. render reacts to
 * RetainPassengerState values by hiding the card, changing its alpha, showing the cancel
 * confirmation or closing dialogs. The timer and the dialog fields are shared by init, render and
 * the helpers, and dismissAll tears them all down together.
 */
package com.zenvinia.onecar.lorretro.component.retainpassenger

import com.zenvinia.onecar.lorretro.utils.ConstantKit

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.didi.sdk.view.dialog.FreeDialog
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.service.helper.KFDynamicUpgradeDialogHelper
import com.zenvinia.onecar.lorretro.component.service.view.KFRealChangeDriverDialog
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.lorretro.utils.TimeConvertUtils
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.onecar.lorretro.utils.getBarlowFont
import com.zenvinia.onecar.lorretro.utils.getColor
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.lorretro.utils.loadImage
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

class RetainPassengerView(val context: Context) : StateView<RetainPassengerIntent, RetainPassengerState>() {
    //弹窗
    private var confirmDialog: FreeDialog? = null
    //无人应答弹窗
    private var noCarDialog: FreeDialog? = null

    private var changeDriverDialog: KFRealChangeDriverDialog? = null

    /**
     * Created lazily in showChangeDriverDialog the first time push data carries dialogueInfo.
     */
    private var upgradeDialogHelper: KFDynamicUpgradeDialogHelper? = null

    @SuppressLint("InflateParams")
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.c_scwl_layout_container, null)
    private val cardBg: CardView = rootView.findViewById(R.id.card_bg)
    private val titleView: TextView = rootView.findViewById(R.id.scwl_title)
    private val subTitleView: TextView = rootView.findViewById(R.id.scwl_sub_title)
    private val cancelButton: TextView = rootView.findViewById(R.id.scwl_btn_cancel)
    private val bgAnimaView: ImageView = rootView.findViewById(R.id.scwl_bg_anima)
    private val endTimeView: TextView = rootView.findViewById(R.id.scwl_end_time)
    private val defaultContentView: TextView = rootView.findViewById(R.id.scwl_default_content)
    private val tipStartView: ImageView = rootView.findViewById(R.id.img_tip_start)
    private val tipEndView: ImageView = rootView.findViewById(R.id.img_tip_end)
    /**
     * Replaced in init when the order supplies its own text, and shown only in the tip layout.
     */
    private var defaultText: String? = context.resources.getString(R.string.retain_passenger_default_content)

    /**
     * Read once at construction and passed to every dialog and tracking event, so later order
     * changes do not refresh it.
     */
    private val changeCarType: String? = CarOrderHelper.getCurrentOrder()?.callDriverData?.changeCarType

    /**
     * Non-null only when init found call-driver data; showTipState checks it before offering the
     * no-car dialog.
     */
    private var callDriverData: DTSDKOrderDetail.CallDriverData? = null

    private var countDownTimer: CountDownTimer? = null


    init {
        // Warms the disk cache with DATA strategy; when validGlide returns null the whole chain is
        // skipped.
        KotlinUtils.validGlide(context)?.load("https://static.example/rbGBAI?suffix=.png")?.diskCacheStrategy(
            DiskCacheStrategy.DATA)?.preload()
        // The card starts hidden and becomes visible only when the order has call-driver data.
        rootView.visibility = View.GONE
        val orderDetail = CarOrderHelper.getCurrentOrder()?.callDriverData
        if (orderDetail == null) {
            // No timer or dialog exists yet, so this only leaves the card hidden.
            dismissAll()
        } else {
            callDriverData = orderDetail
            // This overrides the resource string only when the order supplies its own text.
            defaultText = orderDetail.defaultText ?: defaultText
            rootView.visibility = View.VISIBLE
            titleView.highLight(orderDetail.title)
            subTitleView.text = orderDetail.subTitle
            // isEmpty treats null and "" alike, so either hides the button.
            if (!TextUtils.isEmpty(orderDetail.buttonText)) {
                cancelButton.text = orderDetail.buttonText
                cancelButton.visibility = View.VISIBLE
            } else {
                cancelButton.visibility = View.GONE
            }
            //兜底时间
            val endTime: Long = orderDetail.endTime?.toLongOrNull() ?: 0
            val timeInSecond = System.currentTimeMillis() / 1000L
            endTimeView.typeface = getBarlowFont()
            // The timer is always null during init, so only the remaining time decides. Example:
            // endTime 1000 and now 940 give 60 s, a 60000 ms timer ticking every 1000 ms.
            if (countDownTimer == null && endTime - timeInSecond > 0) {
                countDownTimer = object : CountDownTimer((endTime - timeInSecond) * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        endTimeView.visibility = View.VISIBLE
                        endTimeView.highLight(TimeConvertUtils.formatMinutesSeconds(millisUntilFinished),
                            typeface = getBarlowFont())
                    }

                    // Reaching the end time is the only path that passes true, letting the no-car
                    // dialog appear.
                    override fun onFinish() {
                        showTipState(true)
                    }
                }
                countDownTimer?.start()
            } else {
                showTipState(false)
            }
            // Real change-car orders load their own background with no placeholder.
            if (!orderDetail.isRealChangeCar()) {
                ConstantKit.loadImage(context, orderDetail.iconUrl, R.drawable.bg_retain_passenger_defalut,
                    bgAnimaView)
            } else {
                ConstantKit.loadImage(context, orderDetail.changeCarBgUrl, bgAnimaView)
            }
            //司机淘汰弹窗
            showChangeDriverDialog(orderDetail.pushData)
            KotlinKit.asTrackEvent("kf_wait_ordercard_callnew_sw",
                mapOf("api_scene" to changeCarType, "scene" to orderDetail.type))
        }
        // Set in both branches, although the button may be hidden.
        cancelButton.setOnClickListener { emitIntent(RetainPassengerIntent.CancelCallIntent) }
    }

    /**
     * Closes every dialog and the timer and hides the card. The fields keep their instances, so a
     * later call dismisses the same objects again.
     */
    private fun dismissAll() {
        countDownTimer?.cancel()
        confirmDialog?.dismiss()
        noCarDialog?.dismiss()
        changeDriverDialog?.dismiss()
        upgradeDialogHelper?.closeUpgradeDialog()
        rootView.visibility = View.GONE
    }

    /**
     * Needs a FragmentActivity and push data, and shows nothing while either the change-driver
     * dialog or the upgrade dialog is already up. Called from init and on CallDriverSuccess.
     */
    private fun showChangeDriverDialog(op: DTSDKOrderDetail.CallDriverPushData?) {
        val activity = context as? FragmentActivity ?: return
        op ?: return
        if (changeDriverDialog?.dialog?.isShowing == true) {
            return
        }

        if (upgradeDialogHelper?.isShowing() == true) {
            return
        }

        // Non-empty dialogueInfo is parsed from JSON into a Map and shown through the upgrade
        // helper instead of the change-driver dialog.
        if (!op.dialogueInfo.isNullOrEmpty()) {
            if (upgradeDialogHelper == null) {
                upgradeDialogHelper = KFDynamicUpgradeDialogHelper()
            }
            upgradeDialogHelper?.showUpgradeDialog(context, "KFRealChangeDriverDialog", null, null,
                GsonUtil.fromJson(op.dialogueInfo, Map::class.java))
            return
        }
        changeDriverDialog = KFRealChangeDriverDialog(op, changeCarType).also {
            it.show(activity.supportFragmentManager, "KFRealChangeDriverDialog")
        }
    }

    /**
     * Switches the card to the tip layout: stops the countdown, closes the confirmation and emits
     * DismissConfirm. The no-car dialog needs real change-car data, a true argument and a non-null
     * toast.
     */
    private fun showTipState(showNoCarDialog: Boolean) {
        countDownTimer?.cancel()
        confirmDialog?.dismiss()
        emitIntent(RetainPassengerIntent.DismissConfirm)
        if (callDriverData != null && callDriverData?.isRealChangeCar() == true && showNoCarDialog) {
            val data = callDriverData?.toast
            if (data != null) {
                // Any earlier no-car dialog is closed before it is replaced, so only one stays
                // referenced.
                noCarDialog?.dismiss()
                noCarDialog = null
                noCarDialog = ChangeCarDialogHelper.createNoCarDialog(context, data, changeCarType) {
                    emitIntent(RetainPassengerIntent.NoCarConfirm)
                }
                // Without a FragmentActivity the dialog is created but neither shown nor tracked.
                if (context is FragmentActivity) {
                    noCarDialog?.show(context.supportFragmentManager, "ChangeCarDialogHelper")
                    KotlinKit.asTrackEvent("kf_nocloser_car_popup_sw",
                        mapOf("api_scene" to changeCarType))
                }
            }

        }
        // Reads the scene from the current order again rather than from callDriverData.
        KotlinKit.asTrackEvent("kf_nocloser_car_tips_sw", mapOf("scene" to CarOrderHelper.getCurrentOrder()?.callDriverData?.type))
        titleView.visibility = View.GONE
        subTitleView.visibility = View.GONE
        endTimeView.visibility = View.GONE
        cancelButton.visibility = View.GONE
        tipStartView.visibility = View.VISIBLE
        tipEndView.visibility = View.VISIBLE
        defaultContentView.visibility = View.VISIBLE
        defaultContentView.text = defaultText
        bgAnimaView.visibility = View.GONE
        // The grey card colour replaces the hidden background image.
        val bgColor = getColor(R.color.color_F5F6FA)
        cardBg.setCardBackgroundColor(bgColor)
    }

    override fun getView(): View {
        return rootView
    }

    /**
     * A null state is handled the same way as a hide.
     */
    override fun render(state: RetainPassengerState?) {
        if (state == null) {
            dismissAll()
            return
        }
        when (state) {
            is RetainPassengerState.CancelCallSuccess,

            is RetainPassengerState.CallDriverHide -> {
                dismissAll()
            }
            is RetainPassengerState.AlphaChange -> {
                // A null alpha means fully opaque.
                rootView.alpha = state.alpha ?: 1f
            }
            is RetainPassengerState.ShowConfirmDialog -> {
                val cancelInfo = state.cancelInfo
                // The previous confirmation is closed so that only one is referenced.
                confirmDialog?.dismiss()
                confirmDialog = null
                confirmDialog = ChangeCarDialogHelper.createCancelConfirmDialog(
                    context,
                    cancelInfo,
                    unCancelCallBack = {
                        confirmDialog?.dismiss()
                    },
                    cancelCallback = {
                        emitIntent(RetainPassengerIntent.RealCancelIntent)
                        countDownTimer?.cancel()
                        confirmDialog?.dismiss()
                    },
                    changeCarType
                )
                // Without a FragmentActivity the dialog is created but not shown, and tracking is
                // skipped.
                val activity = context as? FragmentActivity ?: return
                confirmDialog?.show(activity.supportFragmentManager, "ConfirmDialog")
                KotlinKit.asTrackEvent("kf_wait_change_popup_sw",
                    mapOf("api_scene" to changeCarType))
            }

            is RetainPassengerState.OrderStatusChange -> {
                // The subStatus from orderState wins, and the order's substatus is used when it is
                // null.
                val orderStatus = CarOrderHelper.getCurrentOrder()?.run {
                    orderState?.subStatus ?: substatus
                }
                // At this status, the change-driver, no-car and upgrade dialogs close while the
                // card and timer stay as they are.
                if (orderStatus == 4003) {
                    changeDriverDialog?.dismiss()
                    noCarDialog?.dismiss()
                    upgradeDialogHelper?.closeUpgradeDialog()

                }
            }

            is RetainPassengerState.CallDriverSuccess -> {
                // Stopping the timer here keeps onFinish from later switching the hidden card to
                // the tip layout.
                rootView.visibility = View.GONE
                countDownTimer?.cancel()
                showChangeDriverDialog(state.data)
            }
        }
    }

}
