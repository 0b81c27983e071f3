/*
 * Builds the header row shown above a block of address results. It picks one of two layouts by
 * PoiSelectApollo.getRecSugPageOptimizeExp() and binds every child view once in initView, which
 * both constructors call. Callers drive it through setters for the title text and optional remote
 * icon, clear link, search-record and guess-destination switches, no-result and blank
 * placeholders, tips bar, city title and background colour. User actions are passed on to
 * onBlockActionListener (clear) and onItemActionListener (the two switches). isEn and titleType
 * are read when a setter runs, so set them before setTitleContent and setTitleIcon.
 */
package com.sdk.address.address.bottom

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.didi.sdk.util.DpUtil
import com.sdk.address.R
import com.zenvinia.sdk.util.KotlinUtils.getDp
import com.sdk.address.address.bottom.bean.TipsBarTitleInfo
import com.sdk.address.address.bottom.listener.OnBlockActionListener
import com.sdk.address.address.bottom.type.BlockTitleType
import com.sdk.address.address.bottom.type.PoiSelectType
import com.sdk.address.address.bottom.type.RecSplitType
import com.sdk.address.address.confirm.search.util.SearchConfirmTrack
import com.sdk.address.address.confirm.search.widget.GuessDestSwitchView
import com.sdk.address.address.confirm.search.widget.SearchAddressTopTipView
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView
import com.sdk.address.util.PoiSelectApollo
import com.didi.address.util.UrlUtil
import com.sdk.address.util.setColor
import com.sdk.address.util.setMarginBottom
import com.sdk.address.util.setMarginRight
import com.sdk.address.util.setMarginTop
import com.sdk.address.widget.accessHelper.resize
import com.sdk.poibase.PoiSelectParam

class BottomAddressRvTitleView : FrameLayout {

    private lateinit var titleLayout: ConstraintLayout
    private lateinit var titleStub: View
    private lateinit var titleIcon: ImageView
    lateinit var titleTv: TextView
    private lateinit var clearTv: TextView
    private lateinit var searchRecordView : SearchRecordSwitchView
    private lateinit var guessDestSwitchView : GuessDestSwitchView
    private lateinit var searchRecordNoResult : LinearLayout
    private lateinit var searchRecordBlank : View
    private lateinit var selectWrongAddress : LinearLayout
    private lateinit var tipsBar : SearchAddressTopTipView

    private lateinit var cityTitleLayout : ViewGroup
    private lateinit var cityTitleTv : TextView

    /**
     * setTitleIcon compares this value against RecSplitType type codes to pick the placeholder
     * drawable and the icon margin. It starts at DEFAULT_TITLE_TYPE (0).
     */
    var titleType = DEFAULT_TITLE_TYPE

    var onItemActionListener: OnItemActionListener? = null
    var onBlockActionListener: OnBlockActionListener? = null
    /**
     * When true, setTitleContent allows two title lines, and tapping clear drops the title back to
     * one line.
     */
    var isEn = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * The stub and the icon swap places: showing the icon removes the stub, and hiding the icon
     * shows the stub in its place.
     */
    private fun setTitleIconVisible(isShow: Boolean) {
        titleStub.visibility = if (isShow) View.GONE else View.VISIBLE
        titleIcon.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun initView() {
        // This flag picks the layout here and the title margins just below, so both follow
        // whatever it returns during this initView.
        val layoutId = if (PoiSelectApollo.getRecSugPageOptimizeExp()) {
            R.layout.poi_one_address_address_rv_title_view_v7
        } else {
            R.layout.poi_one_address_address_rv_title_view
        }
        val layout = LayoutInflater.from(context).inflate(layoutId, this)
        titleStub = layout.findViewById(R.id.poi_one_address_rv_title_stub)
        titleIcon = layout.findViewById(R.id.poi_one_address_rv_title_iv)
        titleTv = layout.findViewById<TextView>(R.id.poi_one_address_rv_title_tv).also {
            // The experiment layout gets 5dp top and 5.5dp bottom on the title, and the other
            // layout gets 9dp and 9.5dp. These values are applied as margins, not padding.
            val (topPadding, bottomPadding) = if (PoiSelectApollo.getRecSugPageOptimizeExp()) {
                getDp(5) to getDp(5.5f)
            } else {
                getDp(9) to getDp(9.5f)
            }
            it.setMarginTop(topPadding)
            it.setMarginBottom(bottomPadding)
        }
        clearTv = layout.findViewById(R.id.poi_one_address_rv_title_clear_tv)

        val titleContainer: LinearLayout = layout.findViewById(R.id.poi_one_address_rv_title_container)
        guessDestSwitchView = layout.findViewById(R.id.poi_one_address_title_desrec_switch)
        searchRecordView = layout.findViewById(R.id.poi_one_address_title_search_record_view)

        titleLayout = layout.findViewById(R.id.poi_one_address_rv_title_layout)

        searchRecordNoResult = layout.findViewById(R.id.poi_one_address_title_search_record_no_result)
        searchRecordBlank = layout.findViewById(R.id.poi_one_address_title_search_record_blank)

        selectWrongAddress = layout.findViewById(R.id.poi_one_address_title_select_wrong_address)
        tipsBar = layout.findViewById(R.id.poi_one_address_rv_title_tips_bar)

        cityTitleLayout = layout.findViewById(R.id.poi_one_address_rv_city_title_layout)
        cityTitleTv = layout.findViewById(R.id.poi_one_address_rv_city_title_tv)

        clearTv.setOnClickListener {
            // An English title set to two lines goes back to one line before the listener is told.
            if (isEn) titleTv.maxLines = 1
            onBlockActionListener?.onClearHistoryClicked()
        }

        guessDestSwitchView.setOnSwitchListener {
            onItemActionListener?.onGuessDestSwitched(guessDestSwitchView)
        }

        searchRecordView.setOnSwitchListener {
            onItemActionListener?.onSearchRecordSwitched(searchRecordView)
        }
        // The icon is resized by the system font scale, which is read once here at inflation.
        titleIcon.resize(resources.configuration.fontScale)
    }

    fun setTitleContent(charSequence: CharSequence) {
        titleTv.maxLines = if (isEn) 2 else 1
        titleTv.text = charSequence
    }

    /**
     * @param url 图标地址
     * @param isTitleIconEnable 是否展示
     */
    fun setTitleIcon(url: String?, isTitleIconEnable: Boolean) {
        // With the icon enabled, the url goes through UrlUtil.getGiftUrl with 48 and 48 and loads
        // with Glide on the application context. The same drawable serves as placeholder and error
        // image: the green one for DEPARTURE_PICKUP and the default one otherwise. A null or
        // failing url therefore still shows an icon.
        if (isTitleIconEnable) {
            setTitleIconVisible(true)
            if (titleType == RecSplitType.DEPARTURE_PICKUP.type) {
                Glide.with(context.applicationContext)
                    .load(UrlUtil.getGiftUrl(url, 48, 48))
                    .placeholder(R.drawable.poi_one_address_nearby_location_icon_green)
                    .error(R.drawable.poi_one_address_nearby_location_icon_green)
                    .into(titleIcon)
            } else {
                Glide.with(context.applicationContext)
                    .load(UrlUtil.getGiftUrl(url, 48, 48))
                    .placeholder(R.drawable.poi_one_address_nearby_location_icon)
                    .error(R.drawable.poi_one_address_nearby_location_icon)
                    .into(titleIcon)
            }
            // DESTINATION_NEARBY icons sit 3dp from the title; every other type gets 10dp.
            if (titleType == RecSplitType.DESTINATION_NEARBY.type) {
                titleIcon.setMarginRight(DpUtil.dp2px(context, 3f))
            } else {
                titleIcon.setMarginRight(DpUtil.dp2px(context, 10f))
            }
        } else {
            // Disabling only hides titleIcon; any image loaded earlier stays in it.
            setTitleIconVisible(false)
        }
    }

    fun setClearVisible(isShow: Boolean) {
        clearTv.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setNoResultVisible(isShow: Boolean) {
        searchRecordNoResult.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setBlankVisible(isShow: Boolean) {
        searchRecordBlank.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setTipsBar(tipsInfo: TipsBarTitleInfo?, poiSelectType: PoiSelectType, poiSelectParam: PoiSelectParam<*, *>?) {
        // The bar is visible only when tipsBarInfo is present, but setData below still runs
        // whenever tipsInfo itself is non-null.
        tipsBar.visibility = if (tipsInfo?.tipsBarInfo != null) View.VISIBLE else View.GONE
        tipsInfo?.let {
            // The first callback receives the selection state and reports it with searchId through
            // track_map_wyc_sug_tipsbar_sw. The second reports a tap through
            // track_map_wyc_sug_tipsbar_ck. Both do nothing when poiSelectParam is null.
            tipsBar.setData(it.tipsBarInfo, it.lang, { isSelected ->
                poiSelectParam?.let { param ->
                    SearchConfirmTrack.track_map_wyc_sug_tipsbar_sw(
                        param, tipsInfo.searchId, isSelected!!
                    )
                }
            }, {
                poiSelectParam?.let { param ->
                    SearchConfirmTrack.track_map_wyc_sug_tipsbar_ck(param, tipsInfo.searchId)
                }
            })
        }
    }

    fun setSearchRecordView(isShow: Boolean, isSwitchChecked: Boolean) {
        searchRecordView.visibility = if (isShow) View.VISIBLE else View.GONE
        // The switch state is applied even while the view is hidden, so it is already set when the
        // view is shown later.
        searchRecordView.setSwitchBtn(isSwitchChecked)
    }

    fun setGuessDestView(isShow: Boolean, isSwitchChecked: Boolean) {
        guessDestSwitchView.visibility = if (isShow) View.VISIBLE else View.GONE
        guessDestSwitchView.setSwitchBtn(isSwitchChecked)
    }

    /**
     * Read live from the view, so it reflects the last setSearchRecordView call.
     */
    val searchRecordVisible: Boolean
        get() = searchRecordView.visibility == View.VISIBLE

    fun setBackgroundColor(backgroundColor: String?) {
        // Throws ClassCastException unless the title layout's background is a GradientDrawable.
        val background = titleLayout.background as GradientDrawable
        if (backgroundColor.isNullOrEmpty()) {
            background.setColor(backgroundColor)
        } else {
            background.setColor(backgroundColor)
        }
    }

    /**
     * 设置城市标题控件内容
     */
    fun setCityTitleContent(text : String) {
        // Empty text hides the row but leaves the old text in cityTitleTv.
        if(text.isNotEmpty()) {
            cityTitleTv.text = text
            cityTitleLayout.visibility = VISIBLE
        }else{
            cityTitleLayout.visibility = GONE
        }
    }

    fun setTitleType(titleType : BlockTitleType) {
        // Only the else branch hides anything. Each named type just makes its own view visible and
        // leaves the others as they were, so going from CITY_TITLE to COMMON_TITLE keeps the city
        // row visible.
        when(titleType) {
            BlockTitleType.COMMON_TITLE -> {
                titleLayout.visibility = VISIBLE
            }
            BlockTitleType.CITY_TITLE -> {
                cityTitleLayout.visibility = VISIBLE
            }
            BlockTitleType.SELECT_WRONG_TITLE -> {
                selectWrongAddress.visibility = VISIBLE
            }
            else -> {
                titleLayout.visibility = GONE
            }
        }
    }

    companion object{
        const val DEFAULT_TITLE_TYPE = 0
    }
}
