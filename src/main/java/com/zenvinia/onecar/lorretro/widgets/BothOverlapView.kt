/*
 * Shows one to four image URLs as a grid built from an inflated layout. A single image fills one
 * view, and two or more fill an upper row and a lower row. Each call to setIcon or setIconList
 * first sets the visibility of the single view, both rows and the upper-right cell, and then loads
 * URLs into the visible cells through ConstantKit.loadImage. A null or empty list leaves the view
 * as the previous call left it.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit

/**
 * 单个/双个/三个/四个宫格的View的More
 *
 */
class BothOverlapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // 单个View的图标的ImageView
    private val singleIconView : ImageView?

    // 两个View的上面一行View
    private val upLayout : LinearLayout?
    // 上面一行的左边ImageView
    private val upLeftIconView : ImageView?
    // 上面一行的右边ImageView
    private val upRightIconView : ImageView?

    // 两个View的下面一行View
    private val downLayout : LinearLayout?
    // 下面一行的左边ImageView
    private val downLeftIconView : ImageView?
    // 下面一行的右边ImageView
    private val downRightIconView : ImageView?

    init {
        // These are set before the layout is inflated into this LinearLayout, so the inflated
        // children are stacked vertically and centered.
        gravity = Gravity.CENTER
        orientation = VERTICAL
        // Inflating with this as root attaches the layout's children directly to this view, which
        // lets findViewById below find them.
        inflate(context, R.layout.both_overlap_view_icon_layout, this)
        // A view whose id is missing from the layout leaves its field null, and every later safe
        // call on that field is then skipped.
        singleIconView = findViewById(R.id.both_overlap_single_icon_iv)
        upLayout = findViewById(R.id.both_overlap_up_layout)
        upLeftIconView = findViewById(R.id.both_overlap_up_left_icon_iv)
        upRightIconView = findViewById(R.id.both_overlap_up_right_icon_iv)
        downLayout = findViewById(R.id.both_overlap_down_layout)
        downLeftIconView = findViewById(R.id.both_overlap_down_left_icon_iv)
        downRightIconView = findViewById(R.id.both_overlap_down_right_icon_iv)
    }

    /**
     * 设置单个View的icon
     * @param iconUrl：icon的地址
     */
    fun setIcon(iconUrl: String?) {
        // Hides both rows so that only the single icon shows, whatever a previous setIconList call
        // displayed. This path passes a parsed grey color as the third argument of loadImage,
        // where the grid cells pass a drawable resource.
        singleIconView?.visibility = View.VISIBLE
        upLayout?.visibility = View.GONE
        downLayout?.visibility = View.GONE
        singleIconView?.let {
            ConstantKit.loadImage(context ?: return, iconUrl, Color.parseColor("#E6E6E6"), it)
        }
    }

    /**
     * 根据List设置显示icon的地址
     * @param iconList：icon的url列表
     */
    fun setIconList(
        iconList: List<String>?
    ) {
        // 根据List不为空判断
        if (!iconList.isNullOrEmpty()) {
            // The size picks the grid shape. For example, a list of 3 hides the single view and
            // the upper-right cell, then loads URLs 0, 1 and 2 into the upper-left, lower-left and
            // lower-right cells.
            val iconSize = iconList.size
            when {
                iconSize == 1 -> {
                    singleIconView?.visibility = View.VISIBLE
                    upLayout?.visibility = View.GONE
                    downLayout?.visibility = View.GONE
                    singleIconView?.let {
                        ConstantKit.loadImage(context ?: return@let,
                            iconList.getOrNull(0), Color.parseColor("#E6E6E6"), it)
                    }
                }
                // Two icons sit side by side in the upper row; the lower row is hidden.
                iconSize == 2 -> {
                    singleIconView?.visibility = View.GONE
                    upLayout?.visibility = View.VISIBLE
                    downLayout?.visibility = View.GONE
                    // This cell must be shown again because the three-icon case hides it.
                    upRightIconView?.visibility = View.VISIBLE
                    upLeftIconView?.let {
                        ConstantKit.loadImage(context ?: return@let, iconList.getOrNull(0), R.drawable.kf_icon_both_overlap_default_drawable, it)
                    }
                    upRightIconView?.let {
                        ConstantKit.loadImage(context ?: return@let, iconList.getOrNull(1), R.drawable.kf_icon_both_overlap_default_drawable,it)
                    }
                }
                // One icon in the upper row and two in the lower row, so the upper-right cell is
                // hidden.
                iconSize == 3 -> {
                    singleIconView?.visibility = View.GONE
                    upLayout?.visibility = View.VISIBLE
                    downLayout?.visibility = View.VISIBLE
                    upRightIconView?.visibility = View.GONE
                    upLeftIconView?.let {
                        ConstantKit.loadImage(context ?: return@let, iconList.getOrNull(0), R.drawable.kf_icon_both_overlap_default_drawable,it)
                    }
                    downLeftIconView?.let {
                        ConstantKit.loadImage(context ?: return@let, iconList.getOrNull(1), R.drawable.kf_icon_both_overlap_default_drawable,it)
                    }
                    downRightIconView?.let {
                        ConstantKit.loadImage(context ?: return@let, iconList.getOrNull(2), R.drawable.kf_icon_both_overlap_default_drawable,it)
                    }
                }
                // The full two-by-two grid, filled with indices 0 and 1 in the upper row and 2 and
                // 3 in the lower row.
                iconSize == 4 -> {
                    singleIconView?.visibility = View.GONE
                    upLayout?.visibility = View.VISIBLE
                    downLayout?.visibility = View.VISIBLE
                    upRightIconView?.visibility = View.VISIBLE
                    upLeftIconView?.let {
                        ConstantKit.loadImage(context ?: return@let, iconList.getOrNull(0), R.drawable.kf_icon_both_overlap_default_drawable,it)
                    }
                    upRightIconView?.let {
                        ConstantKit.loadImage(context ?: return@let, iconList.getOrNull(1), R.drawable.kf_icon_both_overlap_default_drawable,it)
                    }
                    downLeftIconView?.let {
                        ConstantKit.loadImage(context ?: return@let, iconList.getOrNull(2), R.drawable.kf_icon_both_overlap_default_drawable, it)
                    }
                    downRightIconView?.let {
                        ConstantKit.loadImage(context ?: return@let, iconList.getOrNull(3), R.drawable.kf_icon_both_overlap_default_drawable, it)
                    }
                }
                // 用到四个+的宫格时
                iconSize > 4 -> {
                    // Same visibility as four icons, but only the first three URLs are loaded;
                    // every URL from index 3 on is not shown.
                    singleIconView?.visibility = View.GONE
                    upLayout?.visibility = View.VISIBLE
                    downLayout?.visibility = View.VISIBLE
                    upRightIconView?.visibility = View.VISIBLE
                    upLeftIconView?.let {
                        ConstantKit.loadImage(context ?: return@let, iconList.getOrNull(0), R.drawable.kf_icon_both_overlap_default_drawable,it)
                    }
                    upRightIconView?.let {
                        ConstantKit.loadImage(context ?: return@let, iconList.getOrNull(1), R.drawable.kf_icon_both_overlap_default_drawable,it)
                    }
                    downLeftIconView?.let {
                        ConstantKit.loadImage(context ?: return@let, iconList.getOrNull(2), R.drawable.kf_icon_both_overlap_default_drawable, it)
                    }
                    // The fourth cell gets a fixed drawable in place of a URL, loaded straight
                    // with Glide.
                    downRightIconView?.let {
                        // 第四个用默认图标
                        Glide.with(context).load(R.drawable.kf_icon_tc_default).into(it)
                    }
                }
            }
        }
    }
}
