/*
 * Implements a button as a ConstraintLayout that inflates a title, subtitle, sub-icon and
 * dot-loading view, and derives its background, title color and loading-dot color from one of five
 * style codes. Style attributes read once in init seed the radius, title size, typeface, title
 * text and custom colors. After that, changes of style, radius, background, enabled or selected
 * state all go through refreshAppearance, which rebuilds the background selector and recomputes
 * the title color. Fluent setters return the button for chaining, and startLoading and stopLoading
 * swap the visible content (custom view if set, otherwise the titles) for the animated dots and
 * back.
 */
package com.lorretro.pubmodule.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.beatles.im.utils.IMViewUtil
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.pubmodule.R
import com.lorretro.pubmodule.utils.KFPubSelectorBuilder
import com.lorretro.pubmodule.utils.KFPubShapeBuilder
import kotlin.LazyThreadSafetyMode

/**
 * 原生按钮组件
 */

class KFPubButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Style codes accepted by the button_style attribute and setButtonType; any other integer
     * falls into the else branches, which share WEAK's background and dot color but use
     * kf_white_color for the title in both enabled and disabled states.
     */
    companion object {
        const val DEFAULT = 0

        const val STRONG = 1

        const val STRONG_WITH_SUB_TITLE = 2

        const val STRONG_LINE = 3

        const val WEAK = 4

        /**
         * Builds a plain rounded rectangle from a color resource id; callers in this class pass
         * the pixel radius field as corner.
         */
        fun createSolidDrawable(corner: Int, @ColorRes solidColor: Int): Drawable {
            return KFPubShapeBuilder.obtain()
                .corner(corner.toFloat(), false)
                .solidRes(solidColor)
                .build()
        }
    }

    /**
     * Child views come from the inflated layout and are looked up on first use without locking,
     * which must happen after inflate in init.
     */
    private val btnMainTitle by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.btn_main_title)
    }

    private val btnSubTitle by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<TextView>(R.id.btn_sub_title)
    }

    private val btnLoading by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<KFPubDotLoadingView>(R.id.btn_loading)
    }

    private val btnSubIcon by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ImageView>(R.id.btn_sub_title_icon)
    }

    /**
     * When non-null, getBackgroundDrawable returns it for every style instead of building a
     * selector.
     */
    private var customBackground: Drawable? = null

    /**
     * Set by setCustomContent; whether it is null decides what startLoading hides and stopLoading
     * restores.
     */
    private var customContent: View? = null

    private var buttonType: Int = STRONG

    /**
     * Pixel corner radius; the 20 here is overwritten in init by the attribute or its 20dp
     * default.
     */
    private var radius: Int = 20

    private var titleSize: Int = 0

    private var titleStyle: Int = Typeface.BOLD

    /**
     * Color last computed by updateTitleColor from the style code and the enabled/selected state.
     */
    private var currentTitleColor: Int = 0

    /**
     * A value of 0 in either color means none was given, so the code falls back to the style
     * palette; a fully transparent black color therefore cannot act as a custom color.
     */
    private val disabledTitleColor: Int  //禁用状态下文案的颜色
    private var customTitleColor: Int  //自定义文案的颜色

    private var clickListener: OnClickListener? = null

    /**
     * When false, onTouchEvent skips its disabled-state check and always uses the default
     * handling.
     */
    var isNeedAnimation: Boolean = true

    /**
     * Inflation must come first so the lazy child lookups find their views, and all attribute
     * reads must precede updateTitleColor, which reads the style code and both custom colors; the
     * TypedArray is recycled right after the last read.
     */
    init {
        inflate(context, R.layout.kf_widget_button_view, this)
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.KFPubButton, defStyleAttr, 0
        )
        buttonType = ta.getInteger(R.styleable.KFPubButton_button_style, STRONG)
        radius = ta.getDimensionPixelSize(
            R.styleable.KFPubButton_button_radius, IMViewUtil.dp2px(context, 20f)
        )
        // Defaults to 20dp in pixels; updateTitleTextStyle applies it with COMPLEX_UNIT_PX, so it
        // is not scaled again.
        titleSize =
            ta.getDimensionPixelSize(
                R.styleable.KFPubButton_button_title_size,
                IMViewUtil.dp2px(context, 20f)
            )
        titleStyle = ta.getInt(R.styleable.KFPubButton_button_title_style, Typeface.BOLD)
        val title = ta.getString(R.styleable.KFPubButton_button_title_text)
        customTitleColor =
            ta.getColor(R.styleable.KFPubButton_button_title_color, 0)
        disabledTitleColor =
            ta.getColor(R.styleable.KFPubButton_button_title_disable_color, 0)
        ta.recycle()
        updateTitleColor()
        refreshAppearance()
        updateTitleTextStyle()
        // An XML title goes through setTitle, which reapplies size and typeface before setting the
        // text.
        if (title != null) {
            setTitle(title)
        }
    }

    /**
     * Passes the same resolved color as both the min and max dot color of the loading view.
     */
    private fun setDotColor(color: Int) {
        btnLoading.setMinDotColor(context.resources.getColor(color))
        btnLoading.setMaxDotColor(context.resources.getColor(color))
    }

    /**
     * The title color is recomputed before being applied so it reflects the state at the time of
     * the call; only STRONG_WITH_SUB_TITLE also recolors the subtitle here, to kf_color_000000.
     */
    fun refreshAppearance() {
        background = getBackgroundDrawable(buttonType)
        updateTitleColor()
        btnMainTitle.setTextColor(currentTitleColor)
        when (buttonType) {
            STRONG -> setDotColor(R.color.kf_color_000000)
            STRONG_WITH_SUB_TITLE -> {
                val color = R.color.kf_color_000000
                setDotColor(color)
                btnSubTitle.setTextColor(context.resources.getColor(color))
            }
            STRONG_LINE -> setDotColor(R.color.kf_color_0A0A0A)
            WEAK -> setDotColor(R.color.kf_color_D4D7D9)
            else -> setDotColor(R.color.kf_color_D4D7D9)
        }
    }

    fun getTitleText(): String {
        return btnMainTitle.text.toString()
    }

    /**
     * Selected counts as disabled: only an enabled, unselected button uses the normal palette, and
     * a nonzero custom color wins in each branch. For example, a disabled STRONG button with no
     * disable-color attribute resolves to kf_white_color, while an enabled one resolves to
     * kf_color_000000.
     */
    fun updateTitleColor() {
        if (isEnabled && !isSelected) {
            if (customTitleColor != 0)
                currentTitleColor = customTitleColor
            else
                currentTitleColor =
                    context.resources.getColor(
                        when (buttonType) {
                            STRONG -> R.color.kf_color_000000
                            STRONG_WITH_SUB_TITLE -> R.color.kf_color_000000
                            STRONG_LINE -> R.color.kf_color_0A0A0A
                            WEAK -> R.color.kf_color_101012
                            else -> R.color.kf_white_color
                        }
                    )

        } else {
            if (disabledTitleColor != 0)
                currentTitleColor = disabledTitleColor
            else
                currentTitleColor = context.resources.getColor(
                    when (buttonType) {
                        STRONG -> R.color.kf_white_color
                        STRONG_WITH_SUB_TITLE -> R.color.kf_color_000000
                        STRONG_LINE -> R.color.kf_color_0A0A0A
                        WEAK -> R.color.kf_white_color
                        else -> R.color.kf_white_color
                    }
                )
        }
    }

    /**
     * titleSize is already in pixels, either from the attribute or converted in setTextSize;
     * titleStyle is passed to defaultFromStyle unchanged.
     */
    @SuppressLint("WrongConstant")
    fun updateTitleTextStyle() {
        btnMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())
        btnMainTitle.typeface = Typeface.defaultFromStyle(titleStyle)
    }

    /**
     * Each selector's normal, disabled and selected drawables all use the current pixel radius, so
     * it must be rebuilt after radius changes, which setRadius does through refreshAppearance.
     */
    fun getBackgroundDrawable(type: Int): Drawable {
        customBackground?.apply {
            return this
        }
        when (type) {
            STRONG -> {
                // For STRONG the selected drawable repeats the normal gradient, so selection
                // leaves the background unchanged while the title switches to the disabled
                // palette.
                return KFPubSelectorBuilder()
                    .apply {
                        normal =
                            KFPubShapeBuilder.obtain()
                                .corner(radius.toFloat(), false)
                                .setGrad(
                                    KFPubShapeBuilder.GradientBuilder()
                                        .colorsRes(
                                            R.color.kf_color_FF00AA,
                                            R.color.kf_color_9500FF
                                        )
                                )
                                .build()
                        disabled =
                            createSolidDrawable(
                                radius,
                                R.color.kf_color_D4D7D9
                            )
                        selected =
                            KFPubShapeBuilder.obtain()
                                .corner(radius.toFloat(), false)
                                .setGrad(
                                    KFPubShapeBuilder.GradientBuilder()
                                        .colorsRes(
                                            R.color.kf_color_FF00AA,
                                            R.color.kf_color_9500FF
                                        )
                                )
                                .build()
                    }
                    .build()
            }
            STRONG_WITH_SUB_TITLE -> {
                return KFPubSelectorBuilder()
                    .apply {
                        normal =
                            createSolidDrawable(
                                radius,
                                R.color.kf_color_FF00AA
                            )
                        disabled =
                            createSolidDrawable(
                                radius,
                                R.color.kf_color_D4D7D9
                            )
                        selected =
                            createSolidDrawable(
                                radius,
                                R.color.kf_color_D4D7D9
                            )
                    }
                    .build()
            }
            // Outline style: stroke-only shapes with width 1F, with the stroke switched to
            // kf_color_D4D7D9 when disabled or selected.
            STRONG_LINE -> {
                return KFPubSelectorBuilder()
                    .apply {
                        normal =
                            KFPubShapeBuilder.obtain()
                                .strokeRes(
                                    R.color.kf_color_0A0A0A, 1F
                                )
                                .corner(radius.toFloat(), false)
                                .build()
                        disabled =
                            KFPubShapeBuilder.obtain()
                                .strokeRes(
                                    R.color.kf_color_D4D7D9, 1F
                                )
                                .corner(radius.toFloat(), false)
                                .build()
                        selected =
                            KFPubShapeBuilder.obtain()
                                .strokeRes(
                                    R.color.kf_color_D4D7D9, 1F
                                )
                                .corner(radius.toFloat(), false)
                                .build()
                    }
                    .build()
            }
            WEAK -> {
                return KFPubSelectorBuilder()
                    .apply {
                        normal =
                            createSolidDrawable(
                                radius,
                                R.color.kf_color_F7F9FA
                            )
                        disabled =
                            createSolidDrawable(
                                radius,
                                R.color.kf_color_D4D7D9
                            )
                        selected =
                            createSolidDrawable(
                                radius,
                                R.color.kf_color_D4D7D9
                            )
                    }
                    .build()
            }
            else -> {
                return KFPubSelectorBuilder()
                    .apply {
                        normal =
                            createSolidDrawable(
                                radius,
                                R.color.kf_color_F7F9FA
                            )
                        disabled =
                            createSolidDrawable(
                                radius,
                                R.color.kf_color_D4D7D9
                            )
                        selected =
                            createSolidDrawable(
                                radius,
                                R.color.kf_color_D4D7D9
                            )
                    }
                    .build()
            }
        }
    }

    /**
     * A disabled button returns true without calling the superclass, consuming the event so no
     * click or press handling runs; selected buttons, and all buttons when isNeedAnimation is
     * false, skip that check.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isNeedAnimation) return super.onTouchEvent(event)
        if (isSelected) return super.onTouchEvent(event)
        if (!isEnabled) {
            return true
        }
        return super.onTouchEvent(event)
    }

    fun setButtonType(type: Int): KFPubButton {
        buttonType = type
        refreshAppearance()
        return this
    }

    /**
     * The drawable is used as given for every state, replacing the style selector on this and
     * every later refresh.
     */
    fun setCustomBackgroundDrawable(drawable: Drawable): KFPubButton {
        customBackground = drawable
        refreshAppearance()
        return this
    }

    /**
     * Hides both titles and centers the view by constraining all four edges to the parent, sized
     * to wrap its content.
     */
    fun setCustomContent(view: View): KFPubButton {
        btnMainTitle.visibility = View.GONE
        btnSubTitle.visibility = View.GONE
        customContent = view
        val layoutParams =
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topToTop = LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID
        layoutParams.leftToLeft = LayoutParams.PARENT_ID
        layoutParams.rightToRight = LayoutParams.PARENT_ID
        this.addView(view, layoutParams)
        return this
    }

    /**
     * Both state overrides call super first so refreshAppearance sees the new enabled or selected
     * value when it picks the selector and title color.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        refreshAppearance()
    }

    /**
     * Keeps its own reference to the listener as well as registering it with the superclass.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
        super.setOnClickListener(l)
    }

    /**
     * Converts the argument with IMViewUtil.dp2px, the same conversion init uses for the 20dp
     * default, whereas the radius attribute is already in pixels.
     */
    fun setRadius(radius: Int): KFPubButton {
        this.radius = IMViewUtil.dp2px(context, radius.toFloat())
        refreshAppearance()
        return this
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        refreshAppearance()
    }

    /**
     * 设置 Button 底部文本
     */
    fun setSubTitle(subTitle: String?): KFPubButton {
        // Null and empty both hide the subtitle and clear its text; stopLoading relies on that
        // empty text to keep it hidden.
        if (!TextUtils.isEmpty(subTitle)) {
            btnSubTitle.visibility = View.VISIBLE
            btnSubTitle.text = subTitle
        } else {
            btnSubTitle.visibility = View.GONE
            btnSubTitle.text = ""
        }
        return this
    }

    /**
     * 设置 Button 底部 icon
     */
    fun setSubTitleIcon(iconUrl: String?) {
        // The icon view is made visible before loading; if validGlide returns null nothing is
        // loaded and the view keeps its previous image.
        btnSubIcon.run {
            visibility = View.VISIBLE
            KotlinUtils.validGlide(context)?.let {
                it.load(iconUrl)
                    ?.into(this)
            }
        }
    }

    /**
     * 设置 Button 底部 icon
     */
    fun setSubTitleIcon(iconRes: Int) {
        btnSubIcon.run {
            visibility = View.VISIBLE
            setImageResource(iconRes)
        }
    }

    /**
     * Null or non-positive size and margin leave those properties unchanged, but the typeface is
     * always reset, to NORMAL when style is null; size and margin go through KotlinUtils.getDp and
     * are applied as pixels.
     */
    @SuppressLint("ResourceAsColor")
    fun setSubTitleStyle(
        textSize: Int? = null,
        style: Int? = null,
        @ColorRes titleColor: Int? = null,
        marginTop: Int? = null,
    ): KFPubButton {
        if (textSize != null && textSize > 0) {
            btnSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, KotlinUtils.getDp(textSize).toFloat())
        }
        if (titleColor != null) {
            btnSubTitle.setTextColor(KotlinUtils.getApplicationContext().resources.getColor((titleColor)))
        }
        if (marginTop != null && marginTop > 0) {
            val params = btnSubTitle.layoutParams
            // The cast throws ClassCastException unless the subtitle's layout params are
            // ConstraintLayout ones.
            params as ConstraintLayout.LayoutParams
            params.topMargin = KotlinUtils.getDp(marginTop)
            btnSubTitle.layoutParams = params
        }
        btnSubTitle.typeface = Typeface.defaultFromStyle(style ?: Typeface.NORMAL)
        return this
    }

    /**
     * 设置主文本的字号大小
     */
    fun setTextSize(textSize: Float): KFPubButton {
        // The argument is in dp; it is stored as pixels and applied immediately.
        titleSize = IMViewUtil.dp2px(
            context,
            textSize
        )
        updateTitleTextStyle()
        return this
    }

    /**
     * A null title keeps the existing text but still reapplies size and typeface.
     */
    fun setTitle(titleText: String?): KFPubButton {
        updateTitleTextStyle()
        if (titleText != null) {
            btnMainTitle.text = titleText
        }
        return this
    }

    fun setTitle(titleSpanText: SpannableString?): KFPubButton {
        updateTitleTextStyle()
        if (null != titleSpanText) {
            btnMainTitle.text = titleSpanText
        }
        return this
    }

    fun setTitle(titleSpanText: CharSequence?): KFPubButton {
        updateTitleTextStyle()
        if (null != titleSpanText) {
            btnMainTitle.text = titleSpanText
        }
        return this
    }

    /**
     * A given id becomes the stored custom color, which later refreshes use only while enabled and
     * unselected; here it is applied at once whatever the state. With null, the stored custom
     * color is reapplied, or currentTitleColor when none is set.
     */
    fun setTitleColor(@ColorRes titleColor: Int? = null): KFPubButton {
        if (titleColor != null) {
            customTitleColor =
                KotlinUtils.getApplicationContext().resources.getColor(titleColor)
        }
        btnMainTitle.setTextColor(if (customTitleColor != 0) customTitleColor else currentTitleColor)
        return this
    }

    fun setTitleSingleStyle() {
        btnMainTitle.maxLines = 1
        btnMainTitle.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * With custom content only that view is hidden, otherwise both titles are hidden; the sub-icon
     * is left as it is in both cases.
     */
    fun startLoading() {
        customContent?.apply {
            visibility = View.GONE
        } ?: run {
            btnMainTitle.visibility = View.GONE
            btnSubTitle.visibility = View.GONE
        }
        btnLoading.visibility = View.VISIBLE
        btnLoading.startLoading()
    }

    /**
     * The subtitle is restored only for STRONG_WITH_SUB_TITLE and only when it has text, so in
     * other styles it stays hidden after loading even if it was visible before.
     */
    fun stopLoading() {
        btnLoading.stopLoading()
        btnLoading.visibility = View.GONE
        customContent?.apply {
            visibility = View.VISIBLE
        } ?: run {
            btnMainTitle.visibility = View.VISIBLE
            if (buttonType == STRONG_WITH_SUB_TITLE) {
                if (btnSubTitle.text.isNotEmpty()) {
                    btnSubTitle.visibility = View.VISIBLE
                }
            }
        }
    }
}
