/*
 * Renders one category row of an estimate form: the category name as text or as a remotely loaded
 * image, a highlighted description, price and discount, and an optional recommendation tag.
 * bindView casts the generic element data and hands it to bindData, which fills each child view
 * and finishes with setRecommendTag. The Glide target for the name image is kept in a field, so a
 * later bind without an image URL can cancel that load and empty the image.
 * setPriceAndDiscountHidden toggles only price and discount visibility and can be called
 * independently of binding.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.view.item.element

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.BaseEstimateElement
import com.zenvinia.onecar.lorretro.component.estimatecard.view.element.IEstimateElementData
import com.zenvinia.onecar.lorretro.component.estimateform.model.RecommendTag
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.ConstantKit.highLight
import com.zenvinia.onecar.lorretro.utils.density2
import com.zenvinia.onecar.lorretro.utils.setTextIfPresent
import com.zenvinia.rider.R

class FormElementCategory(context: Context) : BaseEstimateElement<IEstimateElementData>(context) {
    override val layoutRes: Int
        get() = R.layout.v_estimate_form_item_category

    /**
     * Kept across binds so that a rebound row with no nameUrl can clear the earlier name-image
     * load; the recommend-tag loads are not tracked this way.
     */
    private var nameTarget: CustomTarget<Drawable>? = null

    override fun bindView(view: View, data: IEstimateElementData?) {
        // Non-null data of any other IEstimateElementData type fails this cast with
        // ClassCastException, while null passes through and hides the element.
        bindData(view, data as FormElementDataModel.FormCategoryDataModel?)
    }

    private fun bindData(view: View, data: FormElementDataModel.FormCategoryDataModel?) {
        // Null data hides the whole element view and leaves its children exactly as the previous
        // bind left them.
        if (data == null) {
            mElementView.visibility = View.GONE
            return
        } else {
            mElementView.visibility = View.VISIBLE
        }
        // The text name is always made visible first and is hidden only when the image arrives in
        // onResourceReady, so the text stays visible while loading or if the load fails.
        view.findViewById<TextView>(R.id.form_category_name).apply {
            text = data.name
            visibility = View.VISIBLE
        }

        if (data.nameUrl.isNullOrBlank()) {
            // Clearing the stored target makes Glide call its onLoadCleared, which empties the
            // image view before it is hidden.
            nameTarget?.let { Glide.with(view.context).clear(it) }
            nameTarget = null
            view.findViewById<ImageView>(R.id.form_category_img_name).apply {
                visibility = View.GONE
            }
        } else {
            nameTarget = Glide.with(view.context)
                .load(data.nameUrl)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // A successful load swaps the text name for the image.
                        view.findViewById<ImageView>(R.id.form_category_img_name).apply {
                            visibility = View.VISIBLE
                        }
                        view.findViewById<TextView>(R.id.form_category_name).apply {
                            visibility = View.GONE
                        }
                        view.findViewById<ImageView>(R.id.form_category_img_name)
                            .setImageDrawable(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        view.findViewById<ImageView>(R.id.form_category_img_name)
                            .setImageDrawable(null)
                    }
                })
        }

        view.findViewById<TextView>(R.id.form_category_desc).apply {
            // The hideAction given here only blanks the text; it does not change the view's
            // visibility.
            highLight(data.desc, hideAction = {
                text = ""
            })
        }

        view.findViewById<TextView>(R.id.form_category_price).apply {
            highLight(data.simplePrice, color = ResourcesHelper.getColor(
                view.context,
                R.color.color_000539
            ), style = 20, typeface = ConstantKit.getBarlowFont2())
        }

        view.findViewById<TextView>(R.id.form_category_discount).apply {
            highLight(data.simpleDiscount)
        }
        // 设置推荐标签
        setRecommendTag(view, data.recommendTag)
    }

    /**
     * 设置推荐标签
     * 优先显示图片，如果没有图片则显示文字和背景色
     */
    private fun setRecommendTag(view: View, recommendTag: RecommendTag?) {
        // A missing tag hides the whole tag container.
        if (recommendTag == null) {
            view.findViewById<ConstraintLayout>(R.id.form_category_recommend_container).visibility = View.GONE
            return
        }

        // The background and icon are reset before a display mode is chosen, so a reused row does
        // not keep the previous tag's background or icon.
        view.findViewById<ConstraintLayout>(R.id.form_category_recommend_container).visibility = View.VISIBLE
        // 清除容器的背景资源
        view.findViewById<ConstraintLayout>(R.id.form_category_recommend_container)
            .setBackgroundResource(0)
        // 默认隐藏icon，只有在文字类型标签时才显示
        view.findViewById<ImageView>(R.id.form_category_recommend_icon).visibility = View.GONE

        // 优先显示图片，不展示其他内容
        if (!recommendTag.imgUrl.isNullOrBlank()) {
            // Image mode shows only the image: the text is blanked, the icon stays hidden and the
            // container keeps the cleared background.
            Glide.with(view.context)
                .load(recommendTag.imgUrl)
                .placeholder(R.drawable.kf_emotion_label)
                .into(view.findViewById<ImageView>(R.id.form_category_recommend_img))
            view.findViewById<ImageView>(R.id.form_category_recommend_img).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.form_category_recommend_text).text = ""
            return
        }

        // 如果没有图片，显示文字和背景色
        if (recommendTag.text.isNullOrBlank()) {
            // With neither an image nor text there is nothing to show, so the container is hidden.
            view.findViewById<ConstraintLayout>(R.id.form_category_recommend_container).visibility = View.GONE
            return
        }

        // 设置标签文字和背景色
        view.findViewById<ImageView>(R.id.form_category_recommend_img).visibility = View.GONE

        // 显示推荐标签icon
        if (!recommendTag.icon.isNullOrBlank()) {
            // The icon is optional and only appears in text mode.
            Glide.with(view.context)
                .load(recommendTag.icon)
                .into(view.findViewById<ImageView>(R.id.form_category_recommend_icon))
            view.findViewById<ImageView>(R.id.form_category_recommend_icon).visibility = View.VISIBLE
        }
        // The default background is set first so it shows while bgUrl loads, and onLoadCleared
        // restores it.
        view.findViewById<ConstraintLayout>(R.id.form_category_recommend_container)
            .setBackgroundResource(R.drawable.kf_bg_estimate_category_recommend_tag)

        // 设置背景：优先使用图片，如果没有图片则使用渐变颜色
        if (!recommendTag.bgUrl.isNullOrBlank()) {
            // 使用图片作为背景
            Glide.with(view.context)
                .load(recommendTag.bgUrl)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        view.findViewById<ConstraintLayout>(R.id.form_category_recommend_container).background =
                            resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // 设置默认背景
                        view.findViewById<ConstraintLayout>(R.id.form_category_recommend_container)
                            .setBackgroundResource(R.drawable.kf_bg_estimate_category_recommend_tag)
                    }
                })
        } else {
            // 使用渐变颜色作为背景
            val colors = try {
                // Each string goes through Color.parseColor. One bad entry throws, the catch turns
                // the whole list into null, and the default pair is used. For example, ["#FF0000"]
                // gives one colour and a solid fill, ["#FF0000", "bad"] gives the default
                // gradient, and an empty or null list also falls back.
                recommendTag.bgColor?.takeIf { it.isNotEmpty() }?.map { colorStr ->
                    Color.parseColor(colorStr)
                }
            } catch (e: Exception) {
                null
            }?.takeIf { it.isNotEmpty() }
            // 如果解析失败或颜色列表为空，使用默认渐变色
                ?: listOf(
                    "#FE01A2",
                    "#7F00FF"
                ).map { colorStr ->
                    Color.parseColor(colorStr)
                }

            val gradientDrawable = GradientDrawable().apply {
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                // The radius is 20 scaled by density2, plus 0.5. For example, density2 = 3.0 gives
                // 60.5 px.
                setCornerRadius(density2 * 20f + 0.5f)
                // A single colour is applied with setColor because a GradientDrawable gradient
                // needs at least two colours.
                if (colors.size == 1) {
                    // 单色
                    setColor(colors[0])
                } else {
                    // 渐变色
                    setColors(colors.toIntArray())
                }
            }
            view.findViewById<ConstraintLayout>(R.id.form_category_recommend_container)
                .background = gradientDrawable
        }

        // The text is applied in both the background-image and gradient modes, after the
        // background is chosen.
        view.findViewById<TextView>(R.id.form_category_recommend_text).setTextIfPresent(recommendTag.text)
    }

    /**
     * This works on mElementView and changes only visibility. bindData never resets these two
     * views' visibility, so a hidden state survives later binds until this is called again.
     */
    fun setPriceAndDiscountHidden(hidden: Boolean) {
        mElementView.findViewById<TextView>(R.id.form_category_price).apply {
            visibility = if (hidden) View.GONE else View.VISIBLE
        }
        mElementView.findViewById<TextView>(R.id.form_category_discount).apply {
            visibility = if (hidden) View.GONE else View.VISIBLE
        }
    }
}
