/*
 * A vertical LinearLayout that inflates the unregistered-state layout and fills it from a
 * RegisterGuideActivityInfo passed to bind. The title, subtitle, protocol line and tips are
 * rendered as HTML after TextUtil.formatColorTags inserts a highlight colour, and the advantage
 * items are shown in a GridView through AdvantageAdapter. All clicks go through the single
 * onClick: the protocol text opens its link, and the register button opens its link only while the
 * protocol checkbox is checked. activityInfo stays null until bind runs, so clicks before that
 * open nothing. Child views are looked up with findViewById on every property access.
 */
package com.zenvinia.driver.register.widgets

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.GridView
import android.widget.LinearLayout
import com.didi.sdk.business.api.ToastService
import com.didi.sdk.business.api.WebService
import com.didi.sdk.tools.widgets.KfTextView
import com.didi.sdk.tools.widgets.NetImageView
import com.zenvinia.driver.pages.base.BaseAdapter
import com.zenvinia.driver.pages.base.BaseViewHolder
import com.zenvinia.driver.psg.biz.model.RegisterGuideActivityInfo
import com.zenvinia.driver.psg.biz.model.RegisterGuideActivityInfo.AdvantageItem
import com.zenvinia.driver.psg.util.TheOneOmegaUtil
import com.zenvinia.driver.util.TextUtil
import com.zenvinia.driver.util.getColor2
import com.zenvinia.driver.util.parseColorOrDefault
import com.zenvinia.rider.R

class RegisterGuideUnregisteredView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Kept from the last bind so that onClick can read the jump URLs and the hint text.
     */
    private var activityInfo: RegisterGuideActivityInfo? = null

    private val protocolCheckerLayout: View get() = findViewById(R.id.protocolCheckerLayout)
    private val titleView: KfTextView get() = findViewById(R.id.titleView)
    private val subTitleView: KfTextView get() = findViewById(R.id.subTitleView)
    private val advantagesView: GridView get() = findViewById(R.id.advantagesView)
    private val protocolView: View get() = findViewById(R.id.protocolView)
    private val protocolTextView: KfTextView get() = findViewById(R.id.protocolTextView)
    private val protocolChecker: CheckBox get() = findViewById(R.id.protocolChecker)
    private val registerButton: View get() = findViewById(R.id.registerButton)
    private val registerButtonText: KfTextView get() = findViewById(R.id.registerButtonText)
    private val tipsView: KfTextView get() = findViewById(R.id.tipsView)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.layout_register_guide_state_unregister, this, true)
        protocolCheckerLayout.setOnClickListener(this)
    }

    fun bind(info: RegisterGuideActivityInfo, protocolLink: String?, checkProtocolHint: String?): RegisterGuideUnregisteredView {
        this.activityInfo = info
        // Missing title text becomes an empty string, and a missing highlight colour falls back to
        // a fixed default hex value.
        titleView.text = Html.fromHtml(TextUtil.formatColorTags(info.regTitle ?: "", info.regTitleHighLightColor ?: "#FFEB7E"))
        subTitleView.text = Html.fromHtml(TextUtil.formatColorTags(info.regSubTitle ?: "", info.regSubTitleHighLightColor ?: "#FFEB7E"))
        // Each section handles its own null input by hiding or clearing itself, so a partly filled
        // info still binds.
        updateAdvantages(info.regAdvantageItems)
        updateProtocol(info.regProtocol)
        updateRegisterButton(info.regButton)
        updateTips(protocolLink, checkProtocolHint)
        refreshCheckBox()
        return this
    }

    private fun updateAdvantages(list: List<RegisterGuideActivityInfo.AdvantageItem>?) {
        val safeList = list.orEmpty()
        // The column count is capped at four: 6 items give 4 columns, 3 items give 3, and an empty
        // list gives 0.
        advantagesView.numColumns = safeList.size.coerceAtMost(4)
        // On a rebind the existing adapter gets the new data and is not recreated; it is cast to
        // AdvantageAdapter because that is the only adapter this method assigns.
        if (advantagesView.adapter != null) {
            (advantagesView.adapter as AdvantageAdapter).apply {
                setData(safeList)
            }
        } else {
            advantagesView.adapter = AdvantageAdapter().apply {
                setData(safeList)
            }
        }
    }

    private fun updateProtocol(protocol: RegisterGuideActivityInfo.Protocol?) {
        // The whole protocol row is hidden when there is no protocol object or its text is blank.
        if (protocol == null || TextUtil.isBlank(protocol.text)) {
            protocolView.visibility = View.GONE
        } else {
            protocolView.visibility = View.VISIBLE
            protocolTextView.text = Html.fromHtml(TextUtil.formatColorTags(protocol.text, protocol.textHighLightColor ?: "#FE01A2"))
            // The click listener is set only when the row is shown, which lets onClick's
            // protocolTextView branch open regProtocol.jumpUrl.
            protocolTextView.setOnClickListener(this)
        }
    }

    private fun updateRegisterButton(button: RegisterGuideActivityInfo.RegisterButton?) {
        // A missing button or blank label hides the button, so onClick's register branch is never
        // reached.
        if (button == null || TextUtil.isBlank(button.text)) {
            registerButton.visibility = View.GONE
        } else {
            registerButton.visibility = View.VISIBLE
            registerButtonText.text = button.text ?: ""
            registerButtonText.setOnClickListener(this)
            updateButtonBackground(button.bgGradientColors)
        }
    }

    private fun updateButtonBackground(colors: Array<String>?) {
        // With no gradient colours, the drawable resource background is used.
        if (colors.isNullOrEmpty()) {
            registerButtonText.setBackgroundResource(R.drawable.shape_bg_register_guide_button)
        } else {
            val colorInts = colors.map {
                // Each string is parsed with the color_FF2078 resource as its fallback value.
                it.parseColorOrDefault(R.color.color_FF2078.getColor2())
            }
            // Top-to-bottom gradient; a single colour is used for both ends
            registerButtonText.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(colorInts.first(), colorInts.getOrElse(1) { colorInts.first() })
            )
        }
    }

    private fun updateTips(protocolLink: String?, checkProtocolHint: String?) {
        // A null or blank link clears the tips text rather than hiding the view.
        if (protocolLink == null || TextUtil.isBlank(protocolLink)) {
            tipsView.text = ""
        } else {
            // checkProtocolHint is passed as the highlight-colour argument, with a fixed hex value
            // as its default.
            tipsView.text = Html.fromHtml(TextUtil.formatColorTags(protocolLink, checkProtocolHint ?: "#FF057F"))
        }
    }

    private fun refreshCheckBox() {
        // Each bind replaces the listener, so only one tracking listener exists; it reports 1 for
        // checked and 0 for unchecked, including toggles made through protocolCheckerLayout.
        protocolChecker?.setOnCheckedChangeListener { _, isChecked ->
            TheOneOmegaUtil.trackAgreeClick(if (isChecked) 1 else 0)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.protocolTextView -> {
                activityInfo?.regProtocol?.jumpUrl?.let {
                    WebService.getInstance().openWebPage(context, it)
                }
            }
            R.id.registerButtonText -> {
                // Registration is gated on the checkbox. When it is unchecked, the protocol's hint
                // text is shown as a toast instead, if there is one.
                if (protocolChecker.isChecked) {
                    activityInfo?.regButton?.jumpUrl?.let {
                        WebService.getInstance().openWebPage(context, it)
                    }
                } else {
                    activityInfo?.regProtocol?.hintTips?.let {
                        ToastService.getInstance().showToast(it)
                    }
                }
                // The click is tracked whether or not the link was opened.
                TheOneOmegaUtil.trackRegisterClick()
            }
            R.id.protocolCheckerLayout -> {
                // A tap anywhere in the layout flips the checkbox, which in turn fires the
                // tracking listener set in refreshCheckBox.
                protocolChecker.isChecked = !protocolChecker.isChecked
            }
            else -> {}
        }
    }

    /**
     * Caches the icon and title views once in initViews. bind then skips a null item and shows an
     * empty title when the text is missing.
     */
    class ViewHolder(itemView: View) : BaseViewHolder<AdvantageItem>(itemView) {
        private var iconView: NetImageView? = null
        private var titleView: KfTextView? = null

        override fun initViews(rootView: View?) {
            iconView = rootView?.findViewById(R.id.icon)
            titleView = rootView?.findViewById(R.id.title)
        }

        override fun bind(item: AdvantageItem?) {
            item?.run {
                titleView?.text = item.text ?: ""
                iconView?.loadImage(item.iconUrl)
            }
        }
    }

    /**
     * Inflates one grid cell per item with attachToRoot false, because the GridView attaches the
     * returned view itself.
     */
    class AdvantageAdapter : BaseAdapter<AdvantageItem>() {
        override fun createViewHolder(
            position: Int,
            parent: ViewGroup?
        ): BaseViewHolder<AdvantageItem> {
            val rootView =
                LayoutInflater.from(parent?.context).inflate(R.layout.layout_regiser_advantage_list_item, parent, false)
            return ViewHolder(rootView)
        }
    }
}
