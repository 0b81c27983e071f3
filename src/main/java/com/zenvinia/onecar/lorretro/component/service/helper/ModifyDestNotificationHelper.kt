/*
 * Turns modify-destination push payloads into a bottom dialog for an order, shown either at once
 * or after that order is restored. Both handlers parse JSON with the shared Gson, then compare the
 * push's order id with CarOrderHelper's current order. A match in substatus 4006 goes straight to
 * showModifyDestDialog. A different or absent order stores the content in pendingMessages and
 * starts recovery. handlePendingMessage later consumes a stored message by order id.
 * showModifyDestDialog gates on window focus and a per-order count in orderDialogTimesMap, and
 * keeps a weak reference so dismissModifyDestDialog can close the last dialog shown.
 */
package com.zenvinia.onecar.lorretro.component.service.helper

import android.app.Activity
import android.util.Log
import androidx.collection.ArrayMap
import androidx.fragment.app.DialogFragment
import com.didi.sdk.apm.SystemUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.recovery.RecoveryDetail
import com.zenvinia.onecar.business.car.recovery.RecoveryOptions
import com.zenvinia.onecar.lorretro.utils.LorreTroBottomDialog
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.BusinessContext
import java.lang.ref.WeakReference

// 内部推送：服务推送触达消息
// 外部推送：即时触达消息
object ModifyDestNotificationHelper {

    // 处理内部推送消息
    @JvmStatic
    fun handleInnerMsg(context: BusinessContext, pushMsgJson: String) {
        SystemUtils.log(Log.INFO, "ModifyDestNotification", "handleInnerMsg -- pushMsgJson : $pushMsgJson", null)

        // 数据解析
        val pushMsg: ModifyDestNotificationMessage = try {
            // A JsonSyntaxException ends handling with logging only, so nothing is stored in
            // pendingMessages and no recovery starts.
            gson.fromJson(pushMsgJson, ModifyDestNotificationMessage::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            LogUtil.logError("ModifyDestNotification handleInnerMsg:数据解析失败")
            return
        }

        // When the push is for the current order but its substatus is not 4006, the message is
        // dropped rather than stored in pendingMessages.
        val currentOrder = CarOrderHelper.getCurrentOrder()
        // 如果是当前订单
        if (currentOrder != null && currentOrder.oid == pushMsg.oid) {

            // 如果是 行程中 才 弹窗
            if (currentOrder.substatus == 4006) {
                // 弹窗
                SystemUtils.log(Log.INFO, "ModifyDestNotification", "内部push到达：行程中订单，弹窗", null)
                showModifyDestDialog(context, pushMsg.oid, pushMsg.dialogue)
            } else {
                SystemUtils.log(Log.INFO, "ModifyDestNotification", "内部push到达：非行程中订单，无操作", null)
            }

        } else {
            // 恢复流程 / 添加到待处理消息列表中
            pendingMessages[pushMsg.oid] = pushMsg.dialogue
            // Writing to an oid that is already present replaces the earlier content, so only the
            // latest dialogue stays pending until handlePendingMessage runs.
            recoverOrderMsg(context, pushMsg.oid)
        }
    }

    // 处理外部推送消息
    @JvmStatic
    fun handleOuterMsgClick(context: BusinessContext, orderId: String, dialogContentJson: String) {
        SystemUtils.log(Log.INFO, "ModifyDestNotification", "外部push点击 : handleOuterMsgClick", null)

        // 数据解析
        val dialogContent: ModifyDestDialogContent = try {
            gson.fromJson(dialogContentJson, ModifyDestDialogContent::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            LogUtil.logError("ModifyDestNotification handleOuterMsg:数据解析失败")
            return
        }

        val currentOrder = CarOrderHelper.getCurrentOrder()
        // Unlike handleInnerMsg, a null current order here consults RecoveryDetail before starting
        // a recovery.
        if (currentOrder != null) {
            // 如果是非当前订单
            if (currentOrder.oid != orderId) {
                SystemUtils.log(Log.INFO, "ModifyDestNotification", "push中的订单号，不是当前订单，当前在其他订单页，不操作", null)
                pendingMessages[orderId] = dialogContent
                recoverOrderMsg(context, orderId)
                return
            }

            // 弹窗
            if (currentOrder.oid == orderId && currentOrder.substatus == 4006) {
                SystemUtils.log(Log.INFO, "ModifyDestNotification", "行程中订单，弹窗", null)
                showModifyDestDialog(context, orderId, dialogContent)
            } else {
                SystemUtils.log(Log.INFO, "ModifyDestNotification", "订单中，其他状态（行程中以外的状态）", null)
            }

        } else {
            // 恢复订单（currentOrder == null）
            pendingMessages[orderId] = dialogContent

            // 以下分三种情况：
            val recoveryOrderId = RecoveryDetail.getOrderId()
            // The content is stored before this check, so it stays pending for orderId in all
            // three branches, even when no recovery is started here.
            if (recoveryOrderId == null) {
                // 1. 初始化 / 无正在恢复的订单
                recoverOrderMsg(context, orderId)
            } else if (orderId == recoveryOrderId) {
                // 2. 正在恢复中 && 是要恢复的该订单（防止重复操作）
                SystemUtils.log(Log.INFO, "ModifyDestNotification", "要恢复的订单已经处于恢复中，不作处理", null)
                return
            } else if (orderId != recoveryOrderId) {
                // 3. （极端情况）正在恢复中 && 非要恢复的该订单（防止恢复结果冲突）
                SystemUtils.log(Log.INFO, "ModifyDestNotification", "极端情况，恢复订单冲突，不作处理", null)
                return
            }
        }
    }

    // 缓存待处理消息
    @JvmStatic
    val pendingMessages: ArrayMap<String, ModifyDestDialogContent> by lazy {
        ArrayMap()     // key - oid : value - ModifyDestDialogContent
    }

    // 显示修改目的地的弹窗
    @JvmStatic
    fun handlePendingMessage(context: BusinessContext, orderId: String) {
        // 获取待处理消息对象
        val pendingMsg = pendingMessages[orderId]
        // The entry is removed even if showModifyDestDialog returns early for lack of focus or
        // because the count limit is reached, so a skipped dialog is not retried through this
        // path.
        if (pendingMsg != null) {
            // 展示弹窗
            showModifyDestDialog(context, orderId, pendingMsg)

            // 清除对应消息
            pendingMessages.remove(orderId)
        }
    }

    // 恢复订单
    private fun recoverOrderMsg(context: BusinessContext, orderId: String) {
        // 订单详情恢复
        RecoveryDetail().recoverOrder(context, orderId, RecoveryOptions())
        SystemUtils.log(Log.INFO, "ModifyDestNotification", "handleMsg:恢复订单", null)
    }

    // 展示弹窗
    private fun showModifyDestDialog(context: BusinessContext, orderId: String, dialogContent: ModifyDestDialogContent) {
        // 检测界面焦点 hasWindowFocus
        val activity = context.context
        // When context.context is not an Activity, the focus check is skipped and the dialog
        // proceeds.
        if (activity is Activity && !activity.hasWindowFocus()) {
            LogUtil.logDebug("ModifyDestNotification 当前界面被其他弹窗覆盖，无焦点，不显示弹窗")
            return
        }

        // 判断弹窗次数
        val orderDialogTimes = orderDialogTimesMap[orderId]
        val maxTimes = dialogContent.times
        // The limit applies only when both times and a recorded count exist, so with times null
        // there is no cap. Example: times 2 with a stored count of 2 returns here, while a first
        // show has no stored count and passes.
        if (maxTimes != null && orderDialogTimes != null && maxTimes <= orderDialogTimes) {
            LogUtil.logDebug("ModifyDestNotification 当前次数已经触发过弹窗，直接返回")
            return
        }

        // 弹窗
        val dialogString = if (dialogContent.content.isNullOrEmpty()) {
            null
        } else {
            // Lines are joined with newlines, e.g. ["a","b"] becomes "a\nb". An empty or null list
            // leaves setContent uncalled.
            dialogContent.content!!.joinToString("\n")
        }
        try {
            val dialog = LorreTroBottomDialog.Builder()
                .setTitle(dialogContent.title)
                .also { if (dialogString != null) it.setContent(dialogString) }
                .setCloseListener {
                    // 关闭点击
                    LorreTroOmegaHelper.trackOrderEvent("kf_change_dest_card_close_ck")
                }
                .setLeftButton(dialogContent.cancel) {
                    // 左侧按钮点击
                    LorreTroOmegaHelper.trackOrderEvent("kf_change_dest_card_cancel_ck")
                }
                .setRightButton(dialogContent.confirm) {
                    // 右侧按钮点击：弹窗「修改目的地」数据埋点
                    LorreTroOmegaHelper.trackOrderEvent("kf_change_dest_card_change_ck")

                    // Only the right button publishes event_onservice_modify_dest through
                    // BaseEventPublisher. The close and left buttons only track events.
                    BaseEventPublisher.getPublisher().publish("event_onservice_modify_dest")
                }
                .build()
            // 弹窗「修改目的地」数据埋点
            LorreTroOmegaHelper.trackOrderEvent("kf_change_dest_card_sw")

            // Any exception from building or showing is logged and swallowed. The count below is
            // then not updated, because it is written after showDialog.
            context.navigation.showDialog(dialog)
            // Only the most recent dialog is referenced, and each new show overwrites it. Because
            // the reference is weak, the dialog can still be collected, after which dismissal does
            // nothing.
            dialogRef = WeakReference(dialog)

            // 记录弹窗次数
            if (maxTimes != null) {
                // With times set, the stored count becomes times itself. For example, times 3
                // stores 3, so the next call for this order meets 3 <= 3 and returns.
                orderDialogTimesMap[orderId] = maxTimes
                SystemUtils.log(Log.INFO, "ModifyDestNotification", "记录弹窗次数：${orderId} - $maxTimes", null)
            } else {
                // Without times the count grows 0→1→2 per show, but it is never compared, because
                // the check needs times.
                orderDialogTimesMap[orderId] = (orderDialogTimesMap[orderId] ?: 0) + 1
                SystemUtils.log(Log.INFO, "ModifyDestNotification", "记录弹窗次数：${orderId} - ${orderDialogTimesMap[orderId]}", null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.logError("$e")
        }
    }

    // 关闭弹窗
    @JvmStatic
    fun dismissModifyDestDialog(context: BusinessContext) {
        val dialog = dialogRef?.get() ?: return
        // dialog.dialog is null when the fragment has no Dialog yet, and in that case nothing is
        // dismissed.
        dialog.dialog?.let { d ->
            if (d.isShowing) {
                SystemUtils.log(Log.INFO, "ModifyDestNotification", "dismiss 修改目的地弹窗", null)
                context.navigation.dismissDialog(dialog)
            }
        }
    }

    private var dialogRef : WeakReference<DialogFragment>? = null

    /**
     * Created on first use and shared by both handlers.
     */
    private val gson : Gson by lazy {
        Gson()
    }

    // 同一订单的弹窗次数缓存：key - oid : value - Times（弹窗次数）
    private val orderDialogTimesMap : ArrayMap<String, Int> by lazy {
        ArrayMap()
    }
}
