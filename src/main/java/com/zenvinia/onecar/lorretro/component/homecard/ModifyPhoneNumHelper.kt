/*
 * Decides whether to show a change-phone-number prompt and then shows it. Display is rate-limited
 * through CarPreferences: the validity window in milliseconds is kept under KEY_VALID_TIME, and
 * the last show time under KEY_SHOW_TIME. The dialog takes its title, content and button texts
 * from hookInfo, with string resources used when a button text is null. Confirming opens the
 * change-phone route, and the dialog is shown and timed only when the context is a
 * FragmentActivity.
 */
package com.zenvinia.onecar.lorretro.component.homecard

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.view.dialog.FreeDialog
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.asTrackEvent
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData
import com.zenvinia.sdk.widget.KFreeDialog
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationWrapper

object ModifyPhoneNumHelper {
    const val KEY_VALID_TIME = "key_valid_time"
    const val KEY_SHOW_TIME = "key_show_time"
    /**
     * 展示修改手机号弹窗
     */
    fun showModifyPhoneNumDialog(context: Context?, bizContext: BusinessContext, hookInfo: LorreTroConfigData.HookInfo?) {
        context ?: return
        hookInfo ?: return

        val content = hookInfo.content
        if (content.isNullOrBlank()) {
            return
        }

        // valid is in hours, so valid = 24 stores 24*60*60*1000 = 86,400,000 ms. A non-positive
        // value keeps the window stored earlier, or 0 if none was ever stored.
        val valid = hookInfo.valid
        if (valid > 0) {
            CarPreferences.getInstance().setLongValue(KEY_VALID_TIME, valid * 60 * 60 * 1000L)
        }

        // 先做时效性判断
        val currentTimeMillis = System.currentTimeMillis()
        val lastTimeMillis = CarPreferences.getInstance().getLongValue(KEY_SHOW_TIME, 0L)
        val validTimeMillis = CarPreferences.getInstance().getLongValue(KEY_VALID_TIME, 0L)
        // On the first call both stored values default to 0, so the check passes and the dialog
        // shows. If the last show was at T with a 86,400,000 ms window, prompts are suppressed
        // until T + 86,400,000.
        if (currentTimeMillis < lastTimeMillis + validTimeMillis) {
            // 不到有效时间，不弹窗
            return
        }

        // 修改手机号弹窗
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_modify_num, null)
        // 标题
        val titleView = view.findViewById<TextView>(R.id.tv_dialog_title)
        titleView?.visibleOrGone(hookInfo.title)
        val contentView = view.findViewById<TextView>(R.id.tv_dialog_content)
        // The content is re-styled by HighlightUtil with a size, colour and Barlow font, and the
        // result replaces the plain text.
        val highlightContent = HighlightUtil.applyStyleSpansWithBold(
            hookInfo.content,
            22,
            Color.parseColor("#2D3347"),ConstantKit.getBarlowFont(),false
        )
        contentView?.text = highlightContent

        // 取消按钮
        val cancelStr = hookInfo.cancelButton?.text ?: ConstantKit.getString(R.string.modify_phone_num_dialog_cancel_content)

        // 确定按钮
        val confirmStr = hookInfo.confirmButton?.text ?: ConstantKit.getString(R.string.modify_phone_num_dialog_confirm_content)


        val freeDialogBuilder: FreeDialog.Builder = KFreeDialog.createViewDialogBuilder(
            context,
            view,
            cancelStr,
            { dialog, _ -> dialog.dismiss() },
            confirmStr,
            { dialog, _ ->
                // Confirm opens the change-phone page.
                dialog.dismiss()
                KFFrameNavigationWrapper.navigateToUrl(context, null, "kfhxztravel://router/page/changephone")
            })

        (context as? FragmentActivity)?.let { activity ->
            "kf_home_infoconfirm_popup_sw".asTrackEvent()
            val freeDialog = freeDialogBuilder.build()
            freeDialog.show(activity.supportFragmentManager, "")
            // The show time is recorded when the dialog appears rather than on confirm, so
            // cancelling also starts the quiet period.
            CarPreferences.getInstance().setLongValue(KEY_SHOW_TIME, System.currentTimeMillis())
        }
    }
}
