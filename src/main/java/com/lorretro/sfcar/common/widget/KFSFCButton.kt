/*
 * A pill-style button view that inflates a layout holding a main title, an optional subtitle with
 * an icon, and a dot loading indicator, then paints its background and text colors from a numeric
 * style type. The style type, the corner radius and an optional custom drawable feed
 * getBackgroundDrawable. refreshState combines that background with updateTitleColor and the
 * loading-dot colors. Every setter that changes the type, radius, custom drawable, enabled or
 * selected state calls refreshState, so the look follows the state. startLoading and stopLoading
 * swap the title or custom content for the loading indicator and back, and most setters return the
 * button so calls can be chained.
 */
package com.lorretro.sfcar.common.widget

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
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.beatles.im.utils.IMViewUtil
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.util.KFSFCSelectorBuilder
import com.lorretro.sfcar.common.util.SFCShapeBuilder
import com.lorretro.pubmodule.widgets.KFPubDotLoadingView

class KFSFCButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Style type values are read from the button_style attribute or passed to setButtonType. Any
     * other value falls to the else branches, which use WEAK's background colors but white title
     * text.
     */
    companion object {

        /**默认按钮 纯色背景 字体默认颜色白色*/
        const val DEFAULT = 0

        /**高亮按钮  背景默认渐变色 字体默认颜色黑色*/
        const val STRONG = 1

        /**次高亮按钮 背景默认颜色粉色 字体默认颜色黑色*/
        const val STRONG_WITH_SUB_TITLE = 2

        /**线框按钮   透明背景 字体默认颜色黑色*/
        const val STRONG_LINE = 3

        /**弱化按钮 背景默认颜色灰色 字体默认颜色黑色*/
        const val WEAK = 4

        /**生成一个纯色背景*/
        fun createSolidDrawable(radius: Int, @ColorRes colorRes: Int): Drawable {
            // Builds a rounded rectangle filled with one color resource. It is used by the solid
            // styles and by most disabled states.
            return SFCShapeBuilder
                    .obtain()
                    .corner(radius.toFloat(), false)
                    .solidRes(colorRes)
                    .build()
        }
    }

    /**
     * 业务方自定义外观，传入之后 background 和 radius 无效
     */
    private var customBackground: Drawable? = null

    private var clickListener: OnClickListener? = null
    /**
     * Set by setCustomContent. When it is non-null, startLoading and stopLoading toggle this view
     * instead of the titles.
     */
    private var customContent: View? = null
    /**
     * These views come from the layout inflated in init, so none of these lazies may be read
     * before inflate runs. The first read happens inside refreshState during init.
     */
    private val btnLoading by lazy(LazyThreadSafetyMode.NONE) { findViewById<KFPubDotLoadingView>(R.id.btn_loading) }
    private val btnMainTitle by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.btn_main_title) }
    private val btnSubTitle by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.btn_sub_title) }
    private val btnSubIcon by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.btn_sub_title_icon) }

    private var buttonType: Int = STRONG                    //按钮颜色样式 0默认 1主色渐变  2主色纯色 3线框  4弱化按钮
    private var radius = 20                                 //圆角幅度
    private var titleSize = 0                               //标题字体大小
    private var titleStyle = Typeface.BOLD                  //标题字体风格：加粗等
    private var currentTitleColor = 0                       //标题字体颜色
    private var titleColor = 0                              //标题字体颜色 设置后则 currentTitleColor = titleColor，没有设置默认跟随 buttonType 规则
    private var disableTitleColor = 0                       //disable状态的颜色
    /**
     * When false, onTouchEvent always defers to the default View handling, skipping its
     * disabled-state check.
     */
    var isNeedAnimation = true

    /**
     * inflate must come first so the lazy child views exist before refreshState and setTitle use
     * them. The attributes are read into fields and the array is recycled before any of them are
     * applied. The default title size and radius are both 20dp, converted to pixels.
     */
    init {
        inflate(context, R.layout.kf_sfc_widget_button_view, this)
        context.obtainStyledAttributes(attrs,
                R.styleable.KFSFCButton,
                defStyleAttr,
                0).apply {
            buttonType = getInteger(R.styleable.KFSFCButton_button_style, STRONG)
            radius = getDimensionPixelSize(R.styleable.KFSFCButton_button_radius, IMViewUtil.dp2px(context, 20f))
            titleSize = getDimensionPixelSize(R.styleable.KFSFCButton_button_title_size, IMViewUtil.dp2px(context, 20f))
            titleStyle = getInt(R.styleable.KFSFCButton_button_title_style, Typeface.BOLD)
            val title = getString(R.styleable.KFSFCButton_button_title_text)
            titleColor = getColor(R.styleable.KFSFCButton_button_title_color, 0)
            disableTitleColor = getColor(R.styleable.KFSFCButton_button_title_disable_color, 0)
            recycle()
            // updateTitleColor is repeated inside refreshState, which also sets the background and
            // dot colors from the parsed type. updateTitleStyle then applies the parsed size and
            // style, and setTitle is skipped when no title text attribute is given.
            updateTitleColor()
            refreshState()
            updateTitleStyle()
            title?.let { setTitle(it) }
        }
    }

    /**
     * Sets the min and max dot colors of the loading view to the same resource.
     */
    private fun setDotColor(res: Int) {
        btnLoading.setMinDotColor(context.resources.getColor(res))
        btnLoading.setMaxDotColor(context.resources.getColor(res))
    }

    /**
     * Rebuilds the background for the current type, custom drawable and radius, then recomputes
     * and applies the title color. Only STRONG_WITH_SUB_TITLE also resets the subtitle color here,
     * so for that type a color from setSubTitleStyle is overwritten whenever this runs.
     */
    fun refreshState() {
        background = getBackgroundDrawable(buttonType)

        updateTitleColor()
        btnMainTitle.setTextColor(currentTitleColor)

        //设置加载动画的颜色
        when (buttonType) {
            STRONG -> setDotColor(R.color.kf_sfc_color_000000)
            STRONG_WITH_SUB_TITLE -> {
                setDotColor(R.color.kf_sfc_color_000000)
                btnSubTitle.setTextColor(context.resources.getColor(R.color.kf_sfc_color_000000))
            }
            STRONG_LINE -> setDotColor(R.color.kf_sfc_color_0A0A0A)
            else -> setDotColor(R.color.kf_sfc_color_D4D7D9)
        }
    }

    /**
     * Picks the title color without applying it. A disabled or selected button uses
     * disableTitleColor when it is non-zero, otherwise a per-type color. An enabled, unselected
     * button uses titleColor when non-zero, otherwise a per-type color. Because 0 marks a color as
     * unset, a fully transparent color cannot be chosen through these fields. Example: a selected
     * STRONG button with no disable color gets kf_sfc_white_color; once unselected it gets
     * kf_sfc_color_000000.
     */
    fun updateTitleColor() {
        if (!isEnabled || isSelected) {
            currentTitleColor = if (disableTitleColor != 0) {
                disableTitleColor
            } else {
                context.resources.getColor(
                        when (buttonType) {
                            STRONG -> R.color.kf_sfc_white_color
                            STRONG_WITH_SUB_TITLE -> R.color.kf_sfc_color_000000
                            STRONG_LINE -> R.color.kf_sfc_color_0A0A0A
                            WEAK -> R.color.kf_sfc_white_color
                            else -> R.color.kf_sfc_white_color
                        }
                )
            }
            return
        }

        currentTitleColor = if (titleColor != 0) {
            titleColor
        } else {
            context.resources.getColor(
                    when (buttonType) {
                        STRONG -> R.color.kf_sfc_color_000000
                        STRONG_WITH_SUB_TITLE -> R.color.kf_sfc_color_000000
                        STRONG_LINE -> R.color.kf_sfc_color_0A0A0A
                        WEAK -> R.color.kf_sfc_color_101012
                        else -> R.color.kf_sfc_white_color
                    }
            )
        }
    }

    @SuppressLint("WrongConstant")
    fun updateTitleStyle() {
        // titleSize is already in pixels, from the attribute or from dp2px in setTextSize, so
        // COMPLEX_UNIT_PX keeps it from being scaled twice.
        btnMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())
        btnMainTitle.typeface = Typeface.defaultFromStyle(titleStyle)
    }

    /**
     * Once set, a custom drawable is returned for every type, so radius and type no longer change
     * the background. Otherwise each type fills a selector builder with normal, disabled and
     * selected drawables, all using the current radius in pixels.
     */
    fun getBackgroundDrawable(type: Int): Drawable {
        customBackground?.let {
            return it //直接返回
        }

        return when (type) {
            // STRONG uses the same two-color gradient for normal and selected, so only the
            // disabled state has a different background.
            STRONG -> {
                KFSFCSelectorBuilder().apply {
                    normal = SFCShapeBuilder.obtain()
                            .corner(radius.toFloat(), false)
                            .setGrad(SFCShapeBuilder.SFCGradientBuilder()
                                    .colorsRes(R.color.kf_sfc_color_FF00AA, R.color.kf_sfc_color_9500FF))
                            .build()
                    disabled = createSolidDrawable(radius, R.color.kf_sfc_color_D4D7D9)
                    selected = SFCShapeBuilder.obtain()
                            .corner(radius.toFloat(), false)
                            .setGrad(SFCShapeBuilder.SFCGradientBuilder()
                                    .colorsRes(R.color.kf_sfc_color_FF00AA, R.color.kf_sfc_color_9500FF))
                            .build()
                }.run {
                    build()
                }
            }
            STRONG_WITH_SUB_TITLE -> {
                KFSFCSelectorBuilder().apply {
                    normal = createSolidDrawable(radius, R.color.kf_sfc_color_FF00AA)
                    disabled = createSolidDrawable(radius, R.color.kf_sfc_color_D4D7D9)
                    selected = createSolidDrawable(radius, R.color.kf_sfc_color_D4D7D9)
                }.run {
                    build()
                }
            }
            // The line style draws a 1-unit stroke with no fill. It uses one color resource for
            // normal and another for disabled and selected.
            STRONG_LINE -> {
                KFSFCSelectorBuilder().apply {
                    normal = SFCShapeBuilder.obtain()
                            .strokeRes(R.color.kf_sfc_color_0A0A0A, 1f)
                            .corner(radius.toFloat(), false)
                            .build()
                    disabled = SFCShapeBuilder.obtain()
                            .strokeRes(R.color.kf_sfc_color_D4D7D9, 1f)
                            .corner(radius.toFloat(), false)
                            .build()
                    selected = SFCShapeBuilder.obtain()
                            .strokeRes(R.color.kf_sfc_color_D4D7D9, 1f)
                            .corner(radius.toFloat(), false)
                            .build()
                }.run {
                    build()
                }
            }
            WEAK -> {
                KFSFCSelectorBuilder().apply {
                    normal = createSolidDrawable(radius, R.color.kf_sfc_color_F7F9FA)
                    disabled = createSolidDrawable(radius, R.color.kf_sfc_color_D4D7D9)
                    selected = createSolidDrawable(radius, R.color.kf_sfc_color_D4D7D9)
                }.run {
                    build()
                }
            }
            else -> {
                KFSFCSelectorBuilder().apply {
                    normal = createSolidDrawable(radius, R.color.kf_sfc_color_F7F9FA)
                    disabled = createSolidDrawable(radius, R.color.kf_sfc_color_D4D7D9)
                    selected = createSolidDrawable(radius, R.color.kf_sfc_color_D4D7D9)
                }.run {
                    build()
                }
            }
        }
    }

    fun getTitleText() = btnMainTitle.text.toString()

    /**
     * Selected buttons, and buttons with isNeedAnimation off, get the default handling. A
     * disabled, unselected button returns true without calling super, so it consumes the event at
     * this level and the event does not go back up to the parent's onTouchEvent.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isNeedAnimation) {
            return super.onTouchEvent(event)
        }

        if (isSelected) {
            return super.onTouchEvent(event)
        }

        if (!isEnabled) {
            return true
        }

        return super.onTouchEvent(event)
    }

    /**
     * The type is not checked. Unknown values use the else branches in the color and background
     * choices.
     */
    fun setButtonType(type: Int): KFSFCButton {
        this.buttonType = type
        refreshState()
        return this
    }

    /**
     * Takes effect at once through refreshState and is returned by every later background rebuild.
     */
    fun setCustomBackgroundDrawable(drawable: Drawable): KFSFCButton {
        customBackground = drawable
        refreshState()
        return this

    }

    /**
     * Hides both titles and centers the view, with wrap-content size, by constraining all four
     * sides to the parent. Each call adds one more child, and only the latest one is kept in
     * customContent for the loading toggles.
     */
    fun setCustomContent(view: View): KFSFCButton {
        btnMainTitle.visibility = View.GONE
        btnSubTitle.visibility = View.GONE
        customContent = view
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.topToTop = LayoutParams.PARENT_ID
        params.bottomToBottom = LayoutParams.PARENT_ID
        params.leftToLeft = LayoutParams.PARENT_ID
        params.rightToRight = LayoutParams.PARENT_ID
        addView(view, params) //直接添加到中心
        return this
    }

    /**
     * Overridden so that enabling or disabling repaints the text, background and dot colors at
     * once.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        refreshState()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
        super.setOnClickListener(l)
    }

    /**
     * 设置按钮弧度
     */
    fun setRadius(radius: Int): KFSFCButton {
        // The argument is in dp and is converted to pixels before the background is rebuilt. A
        // custom background ignores it.
        this.radius = IMViewUtil.dp2px(context, radius)
        refreshState()
        return this
    }

    /**
     * Selection changes the title color the same way disabling does, and it triggers a background
     * rebuild.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        refreshState()
    }

    /**
     * Null or empty text hides the subtitle. Its visibility is also changed by startLoading,
     * stopLoading and setCustomContent.
     */
    fun setSubTitle(title: String?): KFSFCButton {
        if (!TextUtils.isEmpty(title)) {
            btnSubTitle.visibility = View.VISIBLE
            btnSubTitle.text = title
        } else {
            btnSubTitle.visibility = View.GONE
        }
        return this
    }

    /**
     * The icon is made visible before the load. If validGlide yields null, the load is skipped and
     * the view keeps whatever image it held.
     */
    fun setSubTitleIcon(iconUrl: String?) {
        btnSubIcon.visibility = View.VISIBLE
        KotlinUtils.validGlide(btnSubIcon.context)
                ?.load(iconUrl)
                ?.into(btnSubIcon)
    }

    fun setSubTitleIcon(icon: Int) {
        btnSubIcon.visibility = View.VISIBLE
        btnSubIcon.setImageResource(icon)
    }

    @SuppressLint("ResourceAsColor")
    fun setSubTitleStyle(
            textSize: Int? = null,
            style: Int? = null,
            @ColorRes colorRes: Int? = null,
            marginTop: Int? = null
    ): KFSFCButton {
        // Each size and margin is applied only when it is positive, and is first passed through
        // KotlinUtils.getDp. The color resource is resolved with the application context.
        if (textSize != null && textSize > 0) {
            btnSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, KotlinUtils.getDp(textSize).toFloat())
        }
        if (colorRes != null) {
            btnSubTitle.setTextColor(KotlinUtils.getApplicationContext().resources.getColor(colorRes))
        }
        if (marginTop != null && marginTop > 0) {
            (btnSubTitle.layoutParams as LayoutParams).run {
                topMargin = KotlinUtils.getDp(marginTop)
                this@KFSFCButton.btnSubTitle.layoutParams = this
            }
        }
        // This runs on every call, so leaving style null resets the subtitle to Typeface.NORMAL
        // even when only another parameter was meant to change.
        btnSubTitle.typeface = Typeface.defaultFromStyle(style ?: Typeface.NORMAL)
        return this
    }

    /**
     * 设置按钮文字大小
     */
    fun setTextSize(size: Float): KFSFCButton {
        // size is given in dp. Converting it here keeps titleSize in pixels, as updateTitleStyle
        // expects.
        titleSize = IMViewUtil.dp2px(context, size)
        updateTitleStyle()
        return this
    }

    /**
     * Every setTitle overload reapplies the size and style. A null title leaves the existing text
     * in place.
     */
    fun setTitle(title: String?): KFSFCButton {
        updateTitleStyle()
        title?.let {
            btnMainTitle.text = it
        }
        return this
    }

    fun setTitle(title: CharSequence?): KFSFCButton {
        updateTitleStyle()
        title?.let {
            btnMainTitle.text = it
        }
        return this
    }

    fun setTitle(title: SpannableString?): KFSFCButton {
        updateTitleStyle()
        title?.let {
            btnMainTitle.text = it
        }
        return this
    }

    /**
     * The resolved color is stored, so later updateTitleColor calls use it while the button is
     * enabled and unselected. Here it is applied at once, even when the button is disabled or
     * selected.
     */
    fun setTitleColor(@ColorRes colorRes: Int? = null): KFSFCButton {
        if (colorRes != null) {
            titleColor = KotlinUtils.getApplicationContext().resources.getColor(colorRes)
        }
        btnMainTitle.setTextColor(titleColor)
        return this
    }

    fun setTitleSingleStyle() {
        btnMainTitle.maxLines = 1
        btnMainTitle.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Shows only the loading dots. Custom content is hidden if it is set; otherwise both titles
     * are hidden. The subtitle icon is left as it is.
     */
    fun startLoading() {
        customContent?.let {
            it.visibility = View.GONE
        } ?: kotlin.run {
            btnMainTitle.visibility = View.GONE
            btnSubTitle.visibility = View.GONE
        }
        btnLoading.visibility = View.VISIBLE
        btnLoading.startLoading()
    }

    /**
     * Reverses startLoading. Without custom content the main title always returns, but the
     * subtitle comes back only for STRONG_WITH_SUB_TITLE with non-empty text. A subtitle set on
     * any other type therefore stays hidden after loading.
     */
    fun stopLoading() {
        btnLoading.stopLoading()
        btnLoading.visibility = View.GONE
        customContent?.let {
            it.visibility = View.VISIBLE
        }
                ?: kotlin.run {
                    btnMainTitle.visibility = View.VISIBLE
                    if (buttonType == STRONG_WITH_SUB_TITLE) {
                        //有副标题文字时才恢复显示副标题
                        if (btnSubTitle.text.isNotEmpty()) {
                            btnSubTitle.visibility = View.VISIBLE
                        }
                    }
                }
    }
}
