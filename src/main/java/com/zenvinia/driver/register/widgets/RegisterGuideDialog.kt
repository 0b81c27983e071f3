/*
 * Shows a bottom-anchored registration prompt built from a RegisterGuideDialogInfo. onCreate
 * inflates the layout, and bindInfo fills the title, subtitle, icon, protocol line and register
 * button, hiding the protocol and button rows when their text is blank. The dialog must be opened
 * through showGuide, which calls the base show, stretches the window to screen width and sets the
 * agreement checkbox. The dialog is its own click listener and Glide request listener: clicks open
 * web pages or dismiss, and an animated APNG icon is started here rather than by Glide. Analytics
 * events fire on showing, on checkbox changes, on register clicks and on closing.
 */
package com.zenvinia.driver.register.widgets

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.didi.sdk.business.api.ToastService
import com.didi.sdk.business.api.WebService
import com.didi.sdk.tools.widgets.KfTextView
import com.didi.sdk.tools.widgets.NetImageView
import com.zenvinia.bucket.apng.APNGDrawable
import com.zenvinia.driver.psg.biz.model.RegisterGuideActivityInfo
import com.zenvinia.driver.psg.util.TheOneOmegaUtil
import com.zenvinia.driver.util.getColor2
import com.zenvinia.driver.util.parseColorOrDefault
import com.zenvinia.driver.util.TextUtil
import com.zenvinia.rider.R

class RegisterGuideDialog(context: Context, private val data: RegisterGuideActivityInfo.RegisterGuideDialogInfo) : Dialog(context, R.style.KfDialog),
View.OnClickListener, RequestListener<Drawable> {

    /**
     * Views resolve lazily through findViewById, so they only work after setContentView has run in
     * onCreate; bindInfo is their first access.
     */
    private val cancelButton by lazy {
        findViewById<View>(R.id.cancelButton)
    }
    private val titleView by lazy {
        findViewById<KfTextView>(R.id.titleView)
    }
    private val subTitleView by lazy {
        findViewById<KfTextView>(R.id.subTitleView)
    }
    private val iconView by lazy {
        findViewById<NetImageView>(R.id.iconView)
    }
    private val protocolView by lazy {
        findViewById<View>(R.id.protocolView)
    }
    private val protocolChecker by lazy {
        findViewById<CheckBox>(R.id.protocolChecker)
    }
    private val protocolTextView by lazy {
        findViewById<KfTextView>(R.id.protocolTextView)
    }
    /**
     * Elevation is set to zero on the first access, which happens in bindRegisterButton.
     */
    private val registerButton by lazy {
        findViewById<CardView>(R.id.registerButton).apply {
            cardElevation = 0f
        }
    }
    private val registerButtonText by lazy {
        findViewById<KfTextView>(R.id.registerButtonText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_register_guide)
        bindInfo(data)
    }

    private fun bindInfo(info: RegisterGuideActivityInfo.RegisterGuideDialogInfo) {
        titleView.text = info.title ?: ""
        subTitleView.text = info.subTitle ?: ""
        loadIcon(info.iconUrl)
        bindProtocol(info.protocol)
        bindRegisterButton(info.button)
        // Only attaches the analytics listener here; showGuide sets the checked state later, and
        // that assignment triggers this listener too if it changes the value.
        refreshCheckBox()
        cancelButton.setOnClickListener(this)
    }

    /**
     * A null url still goes through Glide; the listener (this) decides whether the icon is hidden
     * on failure or started as an APNG.
     */
    private fun loadIcon(url: String?) {
        Glide
            .with(context)
            .load(url)
            .placeholder(R.drawable.shape_default_circle_view_bg)
            .listener(this)
            .into(iconView)
    }

    private fun bindProtocol(protocol: RegisterGuideActivityInfo.Protocol?) {
        if (protocol == null || TextUtil.isBlank(protocol.text)) {
            protocolView.visibility = View.GONE
            return
        }
        protocolView.visibility = View.VISIBLE
        protocolView.visibility = View.VISIBLE
        // A fixed highlight color is used when none is given, and the formatted string is then
        // parsed as HTML.
        val html = TextUtil.formatColorTags(protocol.text, protocol.textHighLightColor ?: "#FE01A2")
        protocolTextView.text = Html.fromHtml(html)
        // Tapping the protocol text opens protocol.jumpUrl through onClick.
        protocolTextView.setOnClickListener(this)
    }

    private fun bindRegisterButton(button: RegisterGuideActivityInfo.RegisterButton?) {
        if (button == null || TextUtil.isBlank(button.text)) {
            registerButton.visibility = View.GONE
            return
        }
        registerButton.visibility = View.VISIBLE
        registerButtonText.text = button.text ?: ""
        registerButtonText.setOnClickListener(this)

        // With one or more colors, the first two become a top-to-bottom gradient, and unparseable
        // entries use the default color. For example, ["#FF0000"] gives (red, red), and ["oops",
        // "#0000FF"] gives (default, blue). A null or empty list falls back to the drawable
        // resource.
        button.bgGradientColors?.takeIf { it.isNotEmpty() }?.let { colors ->
            val defaultColor = getColor2(R.color.color_FF2078)
            val c = colors.map {
                it.parseColorOrDefault(defaultColor)
            }.run {
                this[0] to (this.getOrNull(1) ?: this[0])
            }
            registerButtonText.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(c.first, c.second))
        } ?: registerButtonText.setBackgroundResource(R.drawable.shape_bg_register_guide_button)
    }

    private fun refreshCheckBox() {
        protocolChecker?.setOnCheckedChangeListener { _, isChecked ->
            TheOneOmegaUtil.trackGuidePopupAgreeClick(if (isChecked) 1 else 0)
        }
    }

    /**
     * Entry point for showing the dialog: calls the base Dialog.show, which bypasses the throwing
     * override below. It then resizes the window, sets the agreement checkbox and records the show
     * event.
     */
    fun showGuide(isChecked: Boolean) {
        super.show()
        applyWindowLayout()
        protocolChecker.isChecked = isChecked
        TheOneOmegaUtil.trackGuidePopupSwitch()
    }

    // Plain show() is blocked; showGuide(Boolean) must be used.
    override fun show() {
        throw IllegalAccessException("Invoke show(Boolean) instead.")
    }

    /**
     * The isShowing guard stops a repeated dismiss from recording a second close event.
     */
    override fun dismiss() {
        if (isShowing) {
            super.dismiss()
            TheOneOmegaUtil.trackGuidePopupCloseClick()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.protocolTextView -> data.protocol?.jumpUrl?.let { WebService.getInstance().openWebPage(context, it) }
            R.id.registerButtonText -> {
                // Registration only goes ahead when the agreement box is ticked; otherwise the
                // protocol's hint text, if any, is shown as a toast. The register click is tracked
                // in both cases.
                if (protocolChecker.isChecked) {
                    data.button?.jumpUrl?.let { WebService.getInstance().openWebPage(context, it) }
                } else {
                    data.protocol?.hintTips?.let { ToastService.getInstance().showToast(it) }
                }
                TheOneOmegaUtil.trackGuidePopupRegisterClick()
            }
            R.id.cancelButton -> dismiss()
        }
    }

    /**
     * Makes the window span the full physical screen width, anchors it to the bottom and applies
     * the animation style. Reassigning window.attributes pushes the edited params to the window.
     */
    private fun applyWindowLayout() {
        window?.let { window ->
            window.attributes?.let { attr ->
                attr.width = Resources.getSystem().displayMetrics.widthPixels
                attr.gravity = Gravity.BOTTOM
                attr.windowAnimations = R.style.share_pop_menu_anim_style
            }
            window.attributes = window.attributes
        }
    }

    /**
     * Hides the icon on failure; returning false leaves Glide to finish handling the failed
     * request.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        iconView.visibility = View.GONE
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        return playApng(resource, model, target, dataSource, isFirstResource)
    }

    /**
     * For APNG results, resets the animation, gives it a high loop limit and sets it on iconView
     * directly, returning true so Glide does not set it again. Any other drawable returns false,
     * and Glide places it on the target as usual.
     */
    private fun playApng(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        if (resource is APNGDrawable) {
            resource.reset()
            iconView.visibility = View.VISIBLE
            resource.setLoopLimit(100000)
            iconView.setImageDrawable(resource)
            resource.start()
            return true
        }
        return false
    }
}
