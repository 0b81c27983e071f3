/*
 * Shows a subsidy banner: bindData loads the background and icon images from the model and renders
 * the title as centered rich text in a single base color.
 */
package com.zenvinia.onecar.lorretro.template.onservice.topbanner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.template.onservice.topbanner.model.MapTopBannerModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.KFSafeOperateUtil
import com.zenvinia.onecar.utils.PropertyConfig
import com.zenvinia.onecar.utils.renderRichTextUiStyle

class MapTopBannerSubsidyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val rootView = LayoutInflater.from(context).inflate(R.layout.v_map_top_banner_subsidy, this)

    private val bgView = rootView.findViewById<ImageView>(R.id.map_top_banner_bg)

    private val iconView = rootView.findViewById<ImageView>(R.id.map_top_banner_icon)

    private val contentView = rootView.findViewById<TextView>(R.id.map_top_banner_content)

    fun bindData(model: MapTopBannerModel) {
        //背景
        getContext()?.let { ConstantKit.loadImage(it, model.bgUrl, bgView) }
        //图标
        getContext()?.let { ConstantKit.loadImage(it, model.icon, iconView) }
        //内容
        val defaultTextColor = model.titleColor?.takeUnless { it.isEmpty() || it == "null" } ?: "#000000"
        // The same color is set on the TextView directly, passed as the renderer's default, and
        // placed in the PropertyConfig with size 20.
        contentView.setTextColor(KFSafeOperateUtil.parseColor(defaultTextColor))
        renderRichTextUiStyle(
            model.title, defaultTextColor,
            defaultPropertyConfig = PropertyConfig().apply {
                color = defaultTextColor
                fontSize = 20
            }
        ) { builder ->
            contentView.gravity = Gravity.CENTER
            // The callback, not bindData itself, sets the centered text, so the title appears only
            // once renderRichTextUiStyle invokes it.
            contentView?.text = builder
        }
    }
}
