/*
 * Shows a row of small rounded label TextViews built from a list of OrderLabelModel. setData
 * copies each model into the nested Model, and setDataReal rebuilds all child views. bindModel
 * turns the color strings into ints and sets a solid or two-stop gradient text color. It also
 * builds the background, which is a plain fill or a border layer with the fill inset inside it.
 */
package com.zenvinia.sdk.sidebar.history.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import com.zenvinia.sdk.sidebar.history.model.OrderLabelModel

/**
 * 订单标签视图
 * 支持：文字，边框色，文字背景色，文字多颜色
 */
class OrderLabelView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        // setDataReal reads orientation for each label. If this is later switched to VERTICAL,
        // labels get a bottom margin instead of an end margin.
        orientation = HORIZONTAL
    }

    private val labelModels: MutableList<Model> = arrayListOf<Model>().apply {
        // 拼车
        Model().apply {
            text = "拼车"
            textColors = arrayOf("#B501D8", "#FF6B8E")
            borderColors = arrayOf("#B501D8", "#FF6B8E")
        }.let { add(it) }

        // 预付
        Model().apply {
            text = "预付"
            textColors = arrayOf("#0000FF", "#9100F1")
            borderColors = arrayOf("#0000FF", "#9100F1")
        }.let { add(it) }

        // 第三方服务
        Model().apply {
            text = "第三方服务"
            textColors = arrayOf("#1C55B8")
            textBgColors = arrayOf("#EDF4FF", "#CCDFFF")
        }.let { add(it) }

        // 打车返现
        Model().apply {
            text = "打车返现"
            textColors = arrayOf("#FFFFFF")
            textBgColors = arrayOf("#FF7676", "#F54EA4")
        }.let { add(it) }
    }

    /**
     * A null or empty list removes every label. Otherwise each field is copied by reference into a
     * Model, so the color arrays are shared rather than cloned.
     */
    fun setData(labels: List<OrderLabelModel>?) {
        if (labels.isNullOrEmpty()) {
            clearLabels()
            return
        }
        val list = labels.mapTo(ArrayList()) { oldModel ->
            Model().apply {
                text = oldModel.text
                textColors = oldModel.textMultiColors
                textBgColors = oldModel.textBgColors
                borderColors = oldModel.borderColors
            }
        }
        setDataReal(list)
    }

    fun clearLabels() {
        removeAllViews()
    }

    private fun setDataReal(labels: List<Model>) {
        // Clearing first makes each call replace the labels instead of adding to them.
        removeAllViews()
        // Labels whose text is null or only whitespace get no view. For example, three models
        // where one has "  " produce two TextViews.
        val nonEmptyLabels = labels.filter { !it.text.isNullOrBlank() }
        nonEmptyLabels.forEach { model ->
            // 创建TextView
            val textView = TextView(context).apply {
                // dpToPx truncates to an int. At density 1.0 the 0.5dp vertical padding becomes
                // 0px, and at 3.0 it becomes 1px.
                setPadding(dpToPx(4), dpToPx(0.5), dpToPx(4), dpToPx(0.5))
                textSize = 10f
            }
            // 设置布局参数
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                if (orientation == HORIZONTAL) {
                    marginEnd = dpToPx(4)
                } else {
                    bottomMargin = dpToPx(4)
                }
                // Inside apply, this is the LayoutParams just built for the label.
                addView(textView, this)
            }
            bindModel(textView, model)
        }
    }

    /**
     * 绑定标签模型到TextView
     */
    private fun bindModel(textView: TextView, labelModel: Model) {
        val text = labelModel.text ?: ""
        // Each string is trimmed before parsing, and any entry that fails to parse becomes black
        // on its own. For example, ["#B501D8","bad"] still gives two colors and so a gradient. A
        // null or empty array falls back to a single black.
        val textColors = labelModel.textColors?.map {
            try {
                Color.parseColor(it.trim())
            } catch (e: Exception) {
                Color.BLACK
            }
        }?.toIntArray()?.takeIf { it.isNotEmpty() } ?: intArrayOf(Color.BLACK)

        // 设置文字
        textView.text = text

        // 设置文字颜色（支持渐变色）
        applyTextColors(textView, text, textColors)

        // 设置背景
        val borderColors = labelModel.borderColors?.map {
            try {
                Color.parseColor(it.trim())
            } catch (e: Exception) {
                Color.WHITE
            }
        }?.toIntArray()
        val textBgColors = labelModel.textBgColors?.map {
            try {
                Color.parseColor(it.trim())
            } catch (e: Exception) {
                Color.WHITE
            }
        }?.toIntArray()?.takeIf { it.isNotEmpty() } ?: intArrayOf(Color.WHITE)

        // 边框+背景实现
        textView.background = if (borderColors != null && borderColors.isNotEmpty()) {
            // 边框 Drawable
            val borderDrawable = if (borderColors.size >= 2) {
                createGradientDrawable(borderColors)
            } else {
                createSolidDrawable(borderColors.first())
            }

            // 背景 Drawable
            val bgDrawable = if (textBgColors.size >= 2) {
                createGradientDrawable(textBgColors)
            } else {
                createSolidDrawable(textBgColors.first())
            }

            // 边框宽度
            val borderWidth = dpToPx(0.5)

            // 组合成 LayerDrawable（边框外层，背景内层）
            LayerDrawable(arrayOf(borderDrawable, bgDrawable)).apply {
                // 设置背景内边距，形成边框宽度
                setLayerInset(0, 0, 0, 0, 0)
                // Layer 0, the border, fills the whole bounds, and the background is inset by
                // borderWidth on every side so only a thin ring of border shows. At density 1.0,
                // borderWidth truncates to 0 and the background covers the border completely.
                setLayerInset(1, borderWidth, borderWidth, borderWidth, borderWidth)
            }
        } else {
            // 无边框，直接使用背景填充
            if (textBgColors.size >= 2) {
                createGradientDrawable(textBgColors)
            } else {
                createSolidDrawable(textBgColors.first())
            }
        }
    }

    /**
     * 创建渐变背景Drawable（从左到右）
     */
    private fun createGradientDrawable(colors: IntArray): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.LEFT_RIGHT // 从左到右
            // The radius is converted to whole pixels first. At density 2.0 it is 12px, compared
            // with 11px for the 5.5dp solid fill.
            cornerRadius = dpToPx(6).toFloat()
            // All colors in the array are spread evenly across the width, not only the first two.
            setColors(colors)
        }
    }

    /**
     * 创建纯色fill
     */
    private fun createSolidDrawable(solidColor: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dpToPx(5.5).toFloat()
            setColor(solidColor)
        }
    }

    /**
     * 设置文字颜色（支持渐变色）
     */
    private fun applyTextColors(textView: TextView, text: String, colors: IntArray) {
        if (colors.size > 1) {
            textView.paint.apply {
                // This uses the paint's text size in pixels to estimate the text width. For
                // example, at 30px, four characters give a 120px gradient span, and CLAMP keeps
                // the end color past that point. Only colors[0] and colors[1] are used.
                val textWidth = textSize * text.length
                val shader = LinearGradient(
                    0f, 0f, textWidth, 0f, colors[0], colors[1], Shader.TileMode.CLAMP
                )
                setShader(shader)
                // The view is redrawn so the new shader takes effect.
                textView.invalidate()
            }
        } else {
            textView.setTextColor(colors.first())
        }
    }

    /**
     * dp 转 px
     */
    private fun dpToPx(value: Number) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value.toFloat(),
        resources.displayMetrics
    ).toInt()

    /**
     * A mutable holder with public setters that mirrors OrderLabelModel. It is the only form
     * setDataReal and bindModel work with.
     */
    class Model {
        // 标签文本
        var text: String? = null
        // 标签多色
        var textColors: Array<String>? = null
        // 标签背景色，渐变色
        var textBgColors: Array<String>? = null
        // 标签边框色
        var borderColors: Array<String>? = null
    }
}
