/*
 * Gates clipboard access behind three checks: a remote integer flag read through ApolloUtil, a
 * user switch stored as a boolean in the kf_clipboard_sp preferences, and a user-state level from
 * UserStateService. readClipText and handleClipboardGuideDialog run their checks in order and
 * return early at the first one that fails. A successful non-empty read records its time in shared
 * in-memory state, and that time holds off later reads and the guide dialog for a configured
 * number of seconds. The guide dialog also stores when it was last shown and stays hidden for a
 * configured number of days.
 */
package com.zenvinia.sdk.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build

import androidx.fragment.app.FragmentActivity

import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.logging.LoggerFactory
import com.zenvinia.onecar.lorretro.utils.OmegaUtils
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.app.launch.manager.UserStateService
import com.zenvinia.sdk.widget.KFreeDialog

import java.util.concurrent.atomic.AtomicLong
import kotlin.math.absoluteValue

object ClipboardHelper {

    /**
     * Epoch millis of the last non-empty clipboard read. It starts at 0, so the first interval
     * check passes, and only readClipText sets it.
     */
    private val lastClipReadTime = AtomicLong(0L)

    /**
     * Values returned by getClipboardSwitchState: -1 when the remote switch is off, otherwise 3 or
     * 2 depending on the stored user switch.
     */
    const val CLIPBOARD_STATE_APOLLO_CLOSE = -1
    const val CLIPBOARD_STATE_CLOSE = 2
    const val CLIPBOARD_STATE_OPEN = 3

    private val logger by lazy { LoggerFactory.getLogger("ClipboardHelper") }

    /**
     * 判断系统剪切板是否有内容
     */
    private fun hasClipData(context: Context): Boolean {
        val clipboard = SystemUtils.getSystemService(context, Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // A null manager yields false, and any exception from the clipboard service is also
        // treated as no content.
        return try {
            clipboard?.hasPrimaryClip() == true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 距上次读取剪切板是否已超过间隔时间
     */
    private fun isClipReadIntervalPassed() : Boolean {
        // The interval comes from remote config in seconds, default 15, converted to millis. With
        // 15000, a read 10 s after the last one is refused and one 16 s after passes; exactly
        // 15000 fails because the comparison is strict.
        val intervalTime = ApolloUtil.getApolloExperimentIntValue("kf_clipboard_config", "interval_time", 15) * 1000L
        return System.currentTimeMillis() - lastClipReadTime.get() > intervalTime
    }

    /**
     * 清空剪切板
     */
    fun clearClipboard() {
        // Does nothing unless the remote switch is on; any exception from the clipboard calls
        // below is swallowed.
        if (!isOpenClipboardApollo()) return
        logger.info("clearClipboard")
        try {
            val context = applicationContext
            val clipboard = context?.let { SystemUtils.getSystemService(it, Context.CLIPBOARD_SERVICE) as? ClipboardManager }
            // Above API 28 the clip is cleared directly; on older levels it is replaced with an
            // empty plain-text clip.
            if (Build.VERSION.SDK_INT > 28) {
                clipboard?.clearPrimaryClip()
            } else {
                clipboard?.setPrimaryClip(ClipData.newPlainText("", ""))
            }
        } catch (e: Throwable) {
        }
    }

    /**
     *   剪切板开关状态
     */
    fun getClipboardSwitchState(): Int {
        if (!isOpenClipboardApollo()) return CLIPBOARD_STATE_APOLLO_CLOSE
        return if (isOpenClipboardState()) {
            CLIPBOARD_STATE_OPEN
        } else {
            CLIPBOARD_STATE_CLOSE
        }
    }

    /**
     * 是否弹出剪切板弹窗引导用户同意读取，由 Apollo 控制
     */
    fun handleClipboardGuideDialog(activity: FragmentActivity, isAgree: (agree: Boolean, originJson: String?) -> Unit) {
        // Each gate returns silently: user below PartialAuthorized, remote switch off, stored user
        // switch already on, or clipboard empty.
        if (UserStateService.state.value < UserStateService.UserState.PartialAuthorized.value) return
        if (!isOpenClipboardApollo()) return
        if (isOpenClipboardState()) return  //注册用户同意后不弹窗
        if (!hasClipData(activity)) return

        val guideFrequency = ApolloUtil.getApolloExperimentIntValue(
            "kf_clipboard_config", "guide_frequency", 7)
        if (guideFrequency < 0) return //负数表示不弹窗

        val sp = SystemUtils.getSharedPreferences(activity,
            "kf_clipboard_sp", Context.MODE_PRIVATE)
        // -1 means the dialog was never shown, which skips the frequency check below.
        val lastTime = sp.getLong("key_clip_open_guide_dialog", -1L)

        if (lastTime > 0) {
            // Elapsed time is converted to whole minutes, then to whole days, and absoluteValue
            // lets a clock set backwards still count as elapsed. For example, shown 6 days 23
            // hours ago gives diffDays 6, which is below the default 7, so it returns. A frequency
            // of 0 never blocks.
            val diffTime = (System.currentTimeMillis() - lastTime).absoluteValue / (1000L * 60)
            val diffDays = diffTime / (24 * 60)
            if (diffDays < guideFrequency) { //触发频控 默认7天
                return
            }
        }

        // The dialog is also held off while the last successful clipboard read is still within the
        // read interval.
        if (!isClipReadIntervalPassed()) return

        // The callbacks only pass the choice and a label to isAgree; storing the switch is left to
        // the caller. The agree callback is skipped when the stored switch is already on, and the
        // disagree callback when it is already off.
        val dialog = KFreeDialog.createBuilderByColor(
            activity, null,
            activity.getString(R.string.kf_clipboard_guide_dialog_title),
            activity.getString(R.string.kf_clipboard_guide_dialog_message),
            activity.getString(R.string.kf_clipbard_guide_dialog_agree_button),
            Color.parseColor("#FFFF009D"),
            DialogInterface.OnClickListener { _, _ ->
                if (isOpenClipboardState()) return@OnClickListener
                isAgree.invoke(true,  "agree")
            },
            activity.getString(R.string.kf_clipbard_guide_dialog_disagree_button),
            Color.parseColor("#FF666666"),
            DialogInterface.OnClickListener { _, _ ->
                if (!isOpenClipboardState()) return@OnClickListener
                isAgree.invoke(false, "cancel")
            }
        ).build()
        dialog.show(activity.supportFragmentManager, "ClipboardHelper")

        OmegaUtils.trackEvent("kf_request_paste_popup_sw")

        val currentTime = System.currentTimeMillis()
        val sp2 = SystemUtils.getSharedPreferences(
            activity,
            "kf_clipboard_sp", Context.MODE_PRIVATE
        )
        // The show time is written after show(), so the day check above measures from this call;
        // apply() writes asynchronously.
        sp2.edit().putLong("key_clip_open_guide_dialog", currentTime).apply()
    }

    /**
     * 判断 apollo 中是否开启读取剪切板
     */
    fun isOpenClipboardApollo(): Boolean {
        // Only the exact value 1 counts as on, so the default 0 keeps clipboard features off when
        // the key is absent.
        return ApolloUtil.getApolloExperimentIntValue("kf_clipboard_config", "switch", 0) == 1
    }

    /**
     * 判断剪切板开关状态
     */
    fun isOpenClipboardState(): Boolean {
        val context = applicationContext
        val sp = SystemUtils.getSharedPreferences(
            context,
            "kf_clipboard_sp", Context.MODE_PRIVATE
        )
        // Defaults to true, so a user who never changed the switch counts as having it on.
        return sp.getBoolean("key_clip_state", true)
    }

    /**
     * 读取剪切板内容
     */
    fun readClipText(context: Context, freqControl: Boolean = false): String? {
        // Requires FullAuthorized, a stricter level than the dialog's PartialAuthorized check;
        // each failed gate logs and returns null.
        if (UserStateService.state.value < UserStateService.UserState.FullAuthorized.value) {
            logger.info("未同意隐私协议的纯游客")
            logger.info("不允许获取剪切板")
            return null
        }
        if (!isOpenClipboardState()) {
            logger.info("用户剪切板开关未打开")
            logger.info("不允许获取剪切板")
            return null
        }
        if (!isOpenClipboardApollo()) {
            logger.info("Apollo开关未打开")
            logger.info("不允许获取剪切板")
            return null
        }

        val clipboard = SystemUtils.getSystemService(context, Context.CLIPBOARD_SERVICE) as? ClipboardManager

        if (!hasClipData(context)) {
            logger.info("剪切板是空的")
            return null
        }

        // Frequency limiting is opt-in: with the default false, reads ignore lastClipReadTime.
        if (freqControl && !isClipReadIntervalPassed()) {
            logger.info("读取剪切板太频繁")
            return null
        }

        val content =
            try {
                // Only the first item's text is used; a missing clip, item or text, or any
                // exception, gives null.
                clipboard?.primaryClip
                    ?.getItemAt(0)
                    ?.text?.toString()
            } catch (e: Throwable) {
                null
            }

        // Only non-empty content updates the read time, so empty or failed reads do not start the
        // interval.
        if (content.isNotNullOrEmpty()) {
            lastClipReadTime.set(System.currentTimeMillis())
        }
        return content
    }

    /**
     * 更新剪切板开关状态
     */
    fun updateClipboardState(isOpen: Boolean): Boolean {
        val context = applicationContext
        val sp = SystemUtils.getSharedPreferences(
            context,
            "kf_clipboard_sp", Context.MODE_PRIVATE
        )
        sp.edit().putBoolean("key_clip_state", isOpen).apply()
        // Reads back the value just written and returns whether the stored switch now equals
        // isOpen.
        return isOpenClipboardState() == isOpen
    }

}
