/*
 * A horizontal row that shows an icon, a title and a summary taken from a BannerInfo, and tells
 * the hosting panel which background drawable to use. If the banner is null or has an empty
 * description, the row shows a built-in icon and title with the summary hidden, and it asks for
 * the container background. Otherwise it loads the remote icon with Glide, shows the title only
 * when present, always shows the description, and asks for the normal panel background. Set
 * panelBgCallback before calling updateViewWithData, or that call's background choice is lost.
 */
package com.didi.sdk.psgroutechooser.widget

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
import com.didi.map.sdk.proto.passenger.BannerInfo
import com.didi.sdk.psgroutechooser.R
import com.didi.sdk.psgroutechooser.utils.CommonUtils

/**
 * 路线选择面板-顶部说明View
 */
class RouteChooserTopExplainView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Called once per updateViewWithData with the chosen background resource; while null, the
     * choice is dropped.
     */
    var panelBgCallback: IRouteSelectPanelBgCallback? = null

    private val iconView: ImageView
    private val titleView: TextView
    private val summaryView: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Only the horizontal padding becomes 15dp; the vertical padding keeps whatever the
        // attributes gave.
        val padding = CommonUtils.dip2px(context, 15f).toInt()
        setPadding(padding, paddingTop, padding, paddingBottom)

        // Inflates with this as the root, so the three lookups below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.route_chooser_main_top_explain_view, this)
        iconView = findViewById(R.id.top_explain_icon_view)
        titleView = findViewById(R.id.top_explain_title_view)
        summaryView = findViewById(R.id.top_explain_summary_view)
    }

    fun updateViewWithData(bannerInfo: BannerInfo?) {
        val title = bannerInfo?.title
        val description = bannerInfo?.desc
        // A null bannerInfo also yields a null description and lands in this fallback branch.
        if (TextUtils.isEmpty(description)) {
            iconView.visibility = View.VISIBLE
            titleView.visibility = View.VISIBLE
            summaryView.visibility = View.GONE

            iconView.setImageResource(R.drawable.route_chooser_explain_def_icon)
            titleView.setText(R.string.route_chooser_explain_def_title)
            titleView.textSize = 14f
            titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

            panelBgCallback?.setPanelBackgroundRes(R.drawable.route_chooser_container_bg)
        } else {
            val iconUrl = bannerInfo?.icon
            if (TextUtils.isEmpty(iconUrl)) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
                // The application context keeps the load from depending on an activity; if the
                // load fails, error() shows the default icon.
                Glide.with(context.applicationContext)
                    .load(iconUrl)
                    .error(R.drawable.route_chooser_explain_def_icon)
                    .dontAnimate()
                    .into(iconView)
            }

            // A banner can carry a description without a title; only the title row is hidden then.
            if (TextUtils.isEmpty(title)) {
                titleView.visibility = View.GONE
            } else {
                titleView.visibility = View.VISIBLE
                titleView.text = title
                try {
                    // Uses 13sp here, one step below the 14sp of the fallback branch.
                    titleView.textSize = 13f
                } catch (err: Error) {
                }
            }

            summaryView.visibility = View.VISIBLE
            summaryView.text = description

            panelBgCallback?.setPanelBackgroundRes(R.drawable.route_chooser_panel_root_normal_bg)
        }

    }

    /**
     * Implemented by the view that owns the panel background, so this row can switch it.
     */
    interface IRouteSelectPanelBgCallback {

        fun setPanelBackgroundRes(@DrawableRes bgRes: Int)

    }

}
