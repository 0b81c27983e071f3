/*
 * Shows a download-tips dialog built from a DownloadTipsDialogInfo, with a width that is a fixed
 * share of the screen. onCreate inflates the layout, and bindInfo rounds the panel corners, loads
 * the header image and fills the title, the highlighted subtitle and two optional buttons. Each
 * button with non-blank text opens its jumpUrl and then dismisses the dialog. show and dismiss
 * record analytics events.
 */
package com.zenvinia.driver.register.widgets

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Outline
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import com.didi.sdk.business.api.WebService
import com.didi.sdk.tools.widgets.KfTextView
import com.didi.sdk.tools.widgets.NetImageView
import com.zenvinia.driver.psg.biz.model.RegisterGuideActivityInfo
import com.zenvinia.driver.psg.util.TheOneOmegaUtil
import com.zenvinia.driver.util.getColor2
import com.zenvinia.driver.util.getDimensionPixels
import com.zenvinia.driver.util.parseColorOrDefault
import com.zenvinia.driver.util.TextUtil
import com.zenvinia.rider.R

class RegisterGuideDownloadDialog(context: Context, private val data: RegisterGuideActivityInfo.DownloadTipsDialogInfo) :
    Dialog(context, R.style.KfDialog), View.OnClickListener {

    /**
     * 71.2% of the full physical screen width, computed once; for example, a 1080 px screen gives
     * 768 px after truncation.
     */
    private val windowWidth: Int by lazy {
        val metrics = Resources.getSystem().displayMetrics
        (metrics.widthPixels * 0.712f).toInt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_register_guide_download)
        bindInfo(data)
    }

    private fun bindInfo(info: RegisterGuideActivityInfo.DownloadTipsDialogInfo) {
        // Clipping to the outline makes the children follow the rounded corners defined by the
        // provider below.
        findViewById<LinearLayout>(R.id.dialogView).apply {
            clipToOutline = true
        }
        findViewById<LinearLayout>(R.id.dialogView).apply {
            outlineProvider = object : ViewOutlineProvider() {
                // The outline is recomputed from the view's current size, with a 12 dp corner
                // radius.
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        Rect(0, 0, view.width, view.height),
                        getDimensionPixels(R.dimen._12_dp).toFloat()
                    )
                }
            }
        }
        // The header image is only requested when a url is given, and a drawable resource is
        // passed along with it.
        info.headerBgUrl?.let {
            findViewById<NetImageView>(R.id.headerView).loadImage(
                it,
                R.drawable.shape_bg_register_guide_download_dialog_header
            )
        }
        findViewById<KfTextView>(R.id.titleView).apply {
            text = info.title ?: ""
        }
        findViewById<KfTextView>(R.id.contentView).apply {
            text = Html.fromHtml(
                TextUtil.formatStrongColorTags(
                    info.subTitle ?: "",
                    info.subTitleHighLightColor ?: "#FE01A2"
                )
            ) ?: ""
        }
        // A button with missing or blank text keeps its layout defaults and gets no click
        // listener, so tapping it does nothing here.
        info.negativeBtn?.let {
            if (!TextUtil.isBlank(it.text)) {
                findViewById<KfTextView>(R.id.negativeButton).text = it.text
                findViewById<KfTextView>(R.id.negativeButton).setTextColor(
                    it.textColor.parseColorOrDefault(getColor2(R.color.color_666666))
                )
                findViewById<KfTextView>(R.id.negativeButton).setOnClickListener(this)
            }
        }
        info.positionBtn?.let {
            if (!TextUtil.isBlank(it.text)) {
                findViewById<KfTextView>(R.id.positiveButton).text = it.text
                findViewById<KfTextView>(R.id.positiveButton).setTextColor(
                    it.textColor.parseColorOrDefault(getColor2(R.color.color_FE01A2))
                )
                findViewById<KfTextView>(R.id.positiveButton).setOnClickListener(this)
            }
        }
    }

    /**
     * Both buttons dismiss after opening their optional jumpUrl; only the positive one records a
     * click event.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.negativeButton -> {
                data.negativeBtn?.jumpUrl?.let {
                    WebService.getInstance().openWebPage(context, it)
                }
                dismiss()
            }
            R.id.positiveButton -> {
                data.positionBtn?.jumpUrl?.let {
                    WebService.getInstance().openWebPage(context, it)
                }
                dismiss()
                TheOneOmegaUtil.trackDownloadPopupClick()
            }
        }
    }

    override fun show() {
        super.show()
        // The width is applied after the base show, once the dialog has been created.
        updateWindowWidth()
        TheOneOmegaUtil.trackDownloadPopupSwitch()
    }

    override fun dismiss() {
        if (isShowing) {
            // The close event is recorded only while the dialog is showing, so repeated dismiss
            // calls, including those from onClick, count once.
            TheOneOmegaUtil.trackDownloadPopupCloseClick()
            super.dismiss()
        }
    }

    private fun updateWindowWidth() {
        window?.let { window ->
            window.attributes?.let { attributes ->
                attributes.width = windowWidth
            }
            window.attributes = window.attributes
        }
    }
}
