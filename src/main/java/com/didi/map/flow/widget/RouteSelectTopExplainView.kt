/*
 * Shows a horizontal header row that switches between a loading placeholder and content taken from
 * a BannerInfo, and tells its host which panel background to use. showLoadingView shows the two
 * placeholder views and hides the icon, title and summary. updateViewWithData hides the
 * placeholders and picks one of two layouts depending on whether the banner's desc is empty. An
 * empty desc gives a default icon and a bold 14sp default title with the normal background.
 * Otherwise the icon and title each show only when their own field is non-empty, the summary
 * always shows, and the banner background is requested.
 */
package com.didi.map.flow.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.didi.map.flow.R
import com.didi.map.flow.utils.MapUtil
import com.didi.map.sdk.proto.passenger.BannerInfo

/**
 * 导航出行方式选择pannel的头部view
 */
class RouteSelectTopExplainView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Content views, assigned once in init after inflation, so they are non-null for the life of
     * the view.
     */
    private val iconView: ImageView
    private val titleView: TextView
    private val summaryView: TextView

    /**
     * Placeholders that are visible only between showLoadingView and the next updateViewWithData.
     */
    private val iconLoadingView: View
    private val titleLoadingView: View

    /**
     * Set by the host; each state change passes it a drawable resource, and while it is null the
     * background is left unchanged.
     */
    var panelBgCallback: IRouteSelectPanelBgCallback? = null

    init {
        // 此类必须横向排布
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // 左右边距为15
        val padding = MapUtil.dpToPx(context, 15f)
        // Only left and right are replaced, with 15dp converted to pixels; top and bottom keep the
        // padding that came from attrs.
        setPadding(padding, paddingTop, padding, paddingBottom)

        // Inflating with this view as the attached root makes the layout's children direct
        // children of this LinearLayout, which is why the findViewById calls below must come after
        // this line.
        LayoutInflater.from(context).inflate(R.layout.route_select_pannel_top_explain_view, this)

        // init view
        iconView = findViewById(R.id.top_explain_icon_view)
        titleView = findViewById(R.id.top_explain_title_view)
        summaryView = findViewById(R.id.top_explain_summary_view)

        iconLoadingView = findViewById(R.id.top_explain_icon_loading_view)
        titleLoadingView = findViewById(R.id.top_explain_title_loading_view)
    }

    /**
     * 显示loading态
     */
    fun showLoadingView() {
        iconLoadingView.visibility = View.VISIBLE
        titleLoadingView.visibility = View.VISIBLE

        iconView.visibility = View.GONE
        titleView.visibility = View.GONE
        summaryView.visibility = View.GONE

        // 设置背景为normal状态
        panelBgCallback?.setPanelBackgroundRes(R.drawable.route_chooser_container_bg)
    }

    /**
     * 将接口返回的数据跟新到ui上
     *
     * @param bannerInfo
     */
    fun updateViewWithData(bannerInfo: BannerInfo?) {
        iconLoadingView.visibility = View.GONE
        titleLoadingView.visibility = View.GONE

        val title = bannerInfo?.title
        val summary = bannerInfo?.desc
        // A null bannerInfo yields a null desc, so missing data also takes the default branch; a
        // title without a desc is not enough to show banner content.
        if (TextUtils.isEmpty(summary)) {
            iconView.visibility = View.VISIBLE
            titleView.visibility = View.VISIBLE
            summaryView.visibility = View.GONE

            // 如果无数据，显示默认图标和标题
            iconView.setImageResource(R.drawable.route_chooser_explain_def_icon)

            titleView.setText(R.string.route_chooser_explain_def_title)
            titleView.textSize = 14f
            // 设置加粗
            titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

            // 设置背景为normal状态
            panelBgCallback?.setPanelBackgroundRes(R.drawable.route_chooser_container_bg)
        } else {
            // 设置icon
            val image = bannerInfo?.icon

            // An empty icon URL hides the icon rather than showing the default one; the default is
            // used only as Glide's error image when a given URL fails to load.
            if (TextUtils.isEmpty(image)) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
                Glide.with(context.applicationContext)
                        .load(image)
                        .error(R.drawable.route_chooser_explain_def_icon)
                        .dontAnimate()
                        .into(iconView)
            }

            // 设置title
           if (TextUtils.isEmpty(title)) {
                // Each field is checked on its own, so a banner may show only a summary.
                titleView.visibility = View.GONE
            } else {
                titleView.visibility = View.VISIBLE
                titleView.text = title

                // 标题显示13sp
                try {
                    // Banner titles use 13sp, one step below the 14sp default title.
                    titleView.textSize = 13f
                } catch (e: Error) {
                    // ignore
                }
            }

            // The summary is known to be non-empty here, so it is always shown in the banner
            // state.
            summaryView.visibility = View.VISIBLE
            summaryView.text = summary

            // 设置背景为banner状态
            panelBgCallback?.setPanelBackgroundRes(R.drawable.route_chooser_panel_root_normal_bg)
        }

    }


    /**
     * Lets the view request a background without holding its container; it receives
     * route_chooser_container_bg for the loading and default states and
     * route_chooser_panel_root_normal_bg for the banner state.
     */
    interface IRouteSelectPanelBgCallback {
        fun setPanelBackgroundRes(@DrawableRes bgRes: Int)
    }
}
