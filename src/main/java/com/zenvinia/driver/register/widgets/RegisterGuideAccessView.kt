/*
 * Builds the view shown while a registration is being looked at. bindInfo fills the title,
 * subtitle, action button and tips from a RegisterGuideActivityInfo and keeps that info for later
 * clicks. A click on the button either opens a download dialog or follows the button's web link,
 * chosen by registration status, and then logs a click event for that status. The dialog is kept
 * so it can be dismissed when the view leaves the window. bindInfo must run before clicks do
 * anything, since onClick reads only the stored info.
 */
package com.zenvinia.driver.register.widgets

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout

import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.business.api.WebService
import com.didi.sdk.tools.widgets.KfTextView
import com.zenvinia.driver.psg.biz.model.RegisterGuideActivityInfo
import com.zenvinia.driver.psg.util.TheOneOmegaUtil
import com.zenvinia.driver.register.RegisterGuideConstants
import com.zenvinia.driver.util.TextUtil
import com.zenvinia.driver.util.getDimensionPixels
import com.zenvinia.rider.R

/**
 * 入驻查看态
 */
open class RegisterGuideAccessView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Set by bindInfo and null until then, in which case a button click opens nothing and logs
     * nothing.
     */
    private var activityInfo: RegisterGuideActivityInfo? = null
    private var downloadDialog: RegisterGuideDownloadDialog? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.START
        LayoutInflater.from(context).inflate(R.layout.layout_register_guide_state_accessing, this, true)
    }

    fun bindInfo(
        info: RegisterGuideActivityInfo,
        tipsText: String?,
        tipsColor: String?
    ): RegisterGuideAccessView {
        this.activityInfo = info

        // Color tags in the title are rendered with the given highlight color, or a fixed default
        // when none is given; a null title becomes empty text.
        findViewById<KfTextView>(R.id.titleView).text =
            Html.fromHtml(TextUtil.formatColorTags(info.regTitle.orEmpty(), info.regTitleHighLightColor ?: "#FFEB7E"))
        findViewById<KfTextView>(R.id.subTitleView).text =
            Html.fromHtml(TextUtil.formatColorTags(info.regSubTitle.orEmpty(), info.regSubTitleHighLightColor ?: "#FFEB7E"))
        // apply changes the button object inside info itself, so any forced color also stays on
        // the stored model.
        updateRegisterButton(info.accessButton?.apply {
            // 默认渐变色
            if ((info.registerStatus == RegisterGuideConstants.RegisterStatus.ACCESSING.value
                || info.registerStatus == RegisterGuideConstants.RegisterStatus.ACCESS_FAIL.value)
                && bgGradientColors?.size != 1) {
                // Any color array whose size is not 1, including a missing one, becomes a single
                // color for these two statuses; for example a four-color array here turns into one
                // entry, so applyGradient skips its animated gradient and draws a flat fill.
                bgGradientColors = arrayOf("#7F00FF")
            }
        })
        updateTips(tipsText, tipsColor)
        initCheckBox()
        return this
    }

    /**
     * 更新入驻审核按钮
     */
    private fun updateRegisterButton(accessButton: RegisterGuideActivityInfo.RegisterButton?) {
        // A missing button or one with blank text is hidden instead of shown.
        accessButton?.takeIf { !TextUtil.isBlank(it.text) }?.let { btnInfo ->
            findViewById<RegisterGuideAnimButton>(R.id.button).visibility = View.VISIBLE
            findViewById<RegisterGuideAnimButton>(R.id.button).text = btnInfo.text.orEmpty()
            findViewById<RegisterGuideAnimButton>(R.id.button).setOnClickListener(this@RegisterGuideAccessView)
            findViewById<RegisterGuideAnimButton>(R.id.button).applyGradient(
                btnInfo.bgGradientColors, getDimensionPixels(R.dimen._16_dp)
            )
        } ?: run {
            findViewById<RegisterGuideAnimButton>(R.id.button).visibility = View.GONE
        }
    }

    /**
     * 更新提示文案
     */
    private fun updateTips(tipsText: String?, tipsColor: String?) {
        // Null or blank tips clear any earlier text instead of leaving it; tips without a color
        // use a fixed default.
        if (tipsText != null && !TextUtil.isBlank(tipsText)) {
            findViewById<KfTextView>(R.id.tipsView).text = Html.fromHtml(TextUtil.formatColorTags(tipsText, tipsColor ?: "#FF057F"))
        } else {
            findViewById<KfTextView>(R.id.tipsView).text = ""
        }
    }

    /**
     * 初始化复选框
     */
    private fun initCheckBox() {
        // The safe call skips the listener when the layout has no checker view; each toggle logs 1
        // for checked and 0 for unchecked.
        findViewById<CheckBox>(R.id.protocolChecker)?.setOnCheckedChangeListener { _, isChecked ->
            TheOneOmegaUtil.trackAgreeClick(if (isChecked) 1 else 0)
        }
    }

    override fun onClick(v: View?) {
        // A click with a null view ends here with nothing done.
        when (v?.id ?: return) {
            R.id.button -> {
                // Only a registered user with dialog data gets the download dialog; every other
                // case follows the button's link, and does nothing when there is no link.
                if (activityInfo?.registerStatus == RegisterGuideConstants.RegisterStatus.REGISTERED.value
                    && activityInfo?.downloadTipsDialogInfo != null) {
                    showDownloadDialog(activityInfo!!.downloadTipsDialogInfo!!)
                } else {
                    // 更新入驻状态按钮的跳转
                    activityInfo?.accessButton?.jumpUrl?.let {
                        WebService.getInstance().openWebPage(context, it)
                    }
                }
                // Logging runs after the navigation step and covers only these three statuses; any
                // other status logs nothing.
                when (activityInfo?.registerStatus) {
                    RegisterGuideConstants.RegisterStatus.ACCESS_FAIL.value -> {
                        TheOneOmegaUtil.trackResultRegisterClick()
                    }
                    RegisterGuideConstants.RegisterStatus.REGISTERED.value -> {
                        TheOneOmegaUtil.trackResultStartClick()
                    }
                    RegisterGuideConstants.RegisterStatus.ACCESSING.value -> {
                        TheOneOmegaUtil.trackAuditingButtonClick()
                    }
                }
            }
        }
    }

    private fun showDownloadDialog(info: RegisterGuideActivityInfo.DownloadTipsDialogInfo) {
        // Each call creates a new dialog and replaces the stored reference, so only the latest one
        // is dismissed on detach.
        downloadDialog = RegisterGuideDownloadDialog(context, info).apply { SystemUtils.showDialog(this) }
    }

    override fun onDetachedFromWindow() {
        // Dismissing here keeps the dialog from outliving the view's window.
        downloadDialog?.dismiss()
        super.onDetachedFromWindow()
    }
}
