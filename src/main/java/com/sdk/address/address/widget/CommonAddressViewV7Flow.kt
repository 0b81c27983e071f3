/*
 * Shows a strip of address shortcut buttons. The home and company buttons are inflated from
 * ViewStubs during construction. The common address, my location, favorites and drag map buttons
 * are inflated only the first time their visibility is set to something other than GONE. Each
 * visibility setter reapplies that button's stored click listener for both click and long press,
 * so a listener set later takes effect only at the next visibility call. Home and company
 * addresses switch their icons between set and not-set drawables, and they are the only values
 * kept through instance state save and restore. Common address and favorites share a rule: common
 * is not inflated while favorites is visible, and inflating favorites as VISIBLE hides an existing
 * common button.
 */
package com.sdk.address.address.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.SparseArrayCompat
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager

import com.sdk.address.R
import com.zenvinia.sdk.util.getDp
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.common.RpcCommonPoi

class CommonAddressViewV7Flow(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), ICommonAddressView {

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0, 0)

    /**
     * Holds the six child ids in a fixed order; init uses it to fill childViews.
     */
    private val idList: List<Int>

    /**
     * Maps each child id to the view found at construction time. The lazy setters overwrite an
     * entry with the inflated group, or with null when the inflated view is not a ViewGroup.
     */
    private val childViews = SparseArrayCompat<View?>()
    override var commonAddressLayout: ViewGroup? = null
        private set
    private var commonAddressTitle: TextView? = null
    override var commonAddressList: ArrayList<RpcPoi>? = null
        private set
    /**
     * Kept in a field rather than applied at once, because the common address layout may not exist
     * yet; setCommonAddressVisibility attaches it. The drag map, my location and favorites
     * listeners below follow the same pattern.
     */
    private var commonAddressClickListener: OnClickListener? = null

    override var dragMapLayout: ViewGroup? = null
        private set
    private var dragMapTitle: TextView? = null
    private var dragMapClickListener: OnClickListener? = null
    override var myLocationLayout: ViewGroup? = null
        private set
    private var myLocationTitle: TextView? = null
    private var myLocationClickListener: OnClickListener? = null
    private var favoritesLayout: ViewGroup? = null
    private var favoritesTitle: TextView? = null
    private var favoritesClickListener: OnClickListener? = null

    private var homeLayout: ViewGroup? = null
    private var homeIcon: ImageView? = null
    private var homeTitle: TextView? = null
    /**
     * Null means no home address is set. It selects the home icon and is written into SavedState.
     */
    override var homeAddress: RpcCommonPoi? = null
        private set

    private var companyLayout: ViewGroup? = null
    private var companyIcon: ImageView? = null
    private var companyTitle: TextView? = null
    override var companyAddress: RpcCommonPoi? = null
        private set

    init {
        idList = listOf(
            R.id.layout_common_home,
            R.id.layout_common_company,
            R.id.layout_common_address,
            R.id.layout_my_location,
            R.id.layout_favorites_address,
            R.id.layout_drag_map
        )
        // 设置宽高
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 45.getDp())
        // 设置 padding
        setPadding(10.getDp(), 10.getDp(), 10.getDp(), 5.getDp())

        // 设置背景
        val drawable = GradientDrawable()
        // The background is a top-to-bottom linear gradient between two fixed color ints, built in
        // code rather than taken from a resource.
        drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.colors = intArrayOf(-986123, -657416)
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        background = drawable

        // 添加子控件
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_common_address_view_v7_flow, this)

        val flow = findViewById<Flow>(R.id.fl_layout_hbtns)
        // Sets the icon and title inside one button layout and returns the three views in an array
        // for destructuring. The array's element type is a shared supertype, so callers cast each
        // element back with as?.
        val setHomeCompany = { hcLayout: ViewGroup, strId: String, i: Int ->
            val iv = hcLayout.findViewById<ImageView>(R.id.iv_vlbtn_icon)
            iv.setImageResource(i)
            val tv = hcLayout.findViewById<TextView>(R.id.iv_vlbtn_title)
            tv.text = strId
            arrayOf(hcLayout, iv, tv)
        }

        // The as? cast gives null if this id no longer refers to a ViewStub. Then nothing is
        // inflated, the home fields stay null, and every home method does nothing through its safe
        // calls.
        val stubHome = findViewById<View>(R.id.layout_common_home) as? ViewStub
        stubHome?.inflate()?.apply {
            val home = this@CommonAddressViewV7Flow.resources.getString(R.string.poi_one_address_home)
            // Home starts with the not-set icon; setHome switches it once an address is given.
            val (first, second, third) = setHomeCompany(this as ViewGroup, home, R.drawable.poi_one_address_home_v7_notset)
            homeLayout = first as? ViewGroup
            homeIcon = second as? ImageView
            homeTitle = third as? TextView
        }

        val stubComp = findViewById<View>(R.id.layout_common_company) as? ViewStub
        stubComp?.inflate()?.apply {
            val company = this@CommonAddressViewV7Flow.resources.getString(R.string.poi_one_address_company)
            val (first, second, third) = setHomeCompany(this as ViewGroup, company, R.drawable.poi_one_address_company_v7_notset)
            companyLayout = first as? ViewGroup
            companyIcon = second as? ImageView
            companyTitle = third as? TextView
        }

        // 通过 id 映射到子控件
        childViews.clear()
        // Taken after home and company are inflated. The four lazy entries hold whatever
        // findViewById returns now, until their visibility setters replace them.
        idList.forEach { id ->
            childViews.put(id, findViewById(id))
        }
    }

    /**
     * 设置首页地址
     */
    override fun setHome(homeAddress: RpcCommonPoi?) {
        // For example, setHome(null) stores null and shows the not-set icon, while any non-null
        // address shows the set icon. Only the icon changes; the title is left alone.
        this.homeAddress = homeAddress
        homeIcon?.setImageResource(
            if (homeAddress != null) R.drawable.poi_one_address_home_v7
            else R.drawable.poi_one_address_home_v7_notset
        )
    }

    /**
     * 设置首页和公司地址的可见性
     */
    override fun setHomeAndCompanyVisibility(visibility: Int) {
        // Each of the two calls starts its own delayed transition before changing visibility.
        setHomeVisibility(visibility)
        setCompanyVisibility(visibility)
    }

    /**
     * 设置首页地址的可见性
     */
    override fun setHomeVisibility(visibility: Int) {
        // Started before the change so the next layout pass animates the button appearing or
        // disappearing.
        TransitionManager.beginDelayedTransition(this)
        homeLayout?.visibility = visibility
    }

    /**
     * 设置首页地址点击事件
     */
    override fun setHomeClickListener(listener: OnClickListener) {
        // Attached directly, since homeLayout exists from construction on whenever its stub was
        // inflated.
        homeLayout?.setOnClickListener(listener)
    }

    /**
     * 设置首页地址长按事件
     */
    override fun setHomeMoreClickListener(listener: OnClickListener) {
        // A long press on home runs the given listener.
        homeLayout?.setOnLongClickListener { listener.onClick(it); true }
    }

    /**
     * 设置公司地址
     */
    override fun setCompany(companyAddress: RpcCommonPoi?) {
        this.companyAddress = companyAddress
        companyIcon?.setImageResource(
            if (companyAddress != null) R.drawable.poi_one_address_company_v7
            else R.drawable.poi_one_address_company_v7_notset
        )
    }

    /**
     * 设置公司地址的可见性
     */
    override fun setCompanyVisibility(visibility: Int) {
        TransitionManager.beginDelayedTransition(this)
        companyLayout?.visibility = visibility
    }

    /**
     * 设置公司地址点击事件
     */
    override fun setCompanyClickListener(listener: OnClickListener) {
        companyLayout?.setOnClickListener(listener)
    }

    /**
     * 设置公司地址长按事件
     */
    override fun setCompanyMoreClickListener(listener: OnClickListener) {
        // Passes the long-pressed view to the click listener and returns true, so the long press
        // is consumed.
        companyLayout?.setOnLongClickListener { listener.onClick(it); true }
    }

    /**
     * 设置常用地址
     */
    override fun setCommonAddress(commonAddressList: ArrayList<RpcPoi>?) {
        // Only stores the list; no view is updated here.
        this.commonAddressList = commonAddressList
    }

    /**
     * 设置常用地址的可见性
     */
    override fun setCommonAddressVisibility(visibility: Int) {
        // 判断 CommonAddressLayout 是否初始化过
        if (visibility != GONE) if (commonAddressLayout == null) {
            // 判断 Favorites 是否已显示
            val favorites = favoritesLayout
            // Common address is inflated only when favorites is not shown, either because it was
            // never inflated or because it is not visible.
            if (favorites == null || favorites.visibility != VISIBLE) {
                // Reached only when visibility is not GONE, the layout has not been inflated, and
                // favorites is absent or not VISIBLE, so INVISIBLE favorites still allows
                // inflation. Example: if favorites is VISIBLE and this is called with VISIBLE,
                // nothing is inflated, commonAddressLayout stays null, and the lines below do
                // nothing.
                val group = findViewById<ViewStub>(R.id.layout_common_address).inflate() as? ViewGroup
                // Replaces the construction-time entry with the inflated group.
                childViews.put(R.id.layout_common_address, group)
                group?.findViewById<ImageView>(R.id.iv_vlbtn_icon)?.setImageResource(R.drawable.poi_one_address_common_v6)
                commonAddressTitle = group?.findViewById(R.id.iv_vlbtn_title)
                commonAddressTitle?.setText(R.string.poi_one_address_common_address)
                commonAddressLayout = group
            }
        }
        // Runs even when nothing was inflated. A GONE call on a never-inflated button leaves the
        // view unchanged.
        TransitionManager.beginDelayedTransition(this)
        commonAddressLayout?.visibility = visibility
        // The listener is reapplied on every call, so one set after the last visibility call is
        // not attached until the next call.
        commonAddressLayout?.setOnClickListener(commonAddressClickListener)
        // The long press is consumed (returns true) even when no click listener is stored.
        commonAddressLayout?.setOnLongClickListener { commonAddressClickListener?.onClick(it); true }
    }

    /**
     * 设置常用地址的点击事件
     */
    override fun setCommonAddressClickListener(listener: OnClickListener) {
        // Takes effect only at the next setCommonAddressVisibility call.
        commonAddressClickListener = listener
    }

    /**
     * 设置拖拽地图的可见性
     */
    override fun setDragMapVisibility(visibility: Int) {
        // 判断 DragMap 是否初始化过
        if (visibility != GONE) if (dragMapLayout == null) {
            // Same lazy inflation as common address, but with no condition on other buttons.
            val group = findViewById<ViewStub>(R.id.layout_drag_map).inflate() as? ViewGroup
            childViews.put(R.id.layout_drag_map, group)
            group?.findViewById<ImageView>(R.id.iv_vlbtn_icon)?.setImageResource(R.drawable.poi_one_address_drag_map_v7)
            dragMapTitle = group?.findViewById(R.id.iv_vlbtn_title)
            dragMapTitle?.setText(R.string.poi_one_address_drag_map)
            dragMapLayout = group
        }
        TransitionManager.beginDelayedTransition(this)
        // The drag map listener is reapplied on every call, as with common address.
        dragMapLayout?.visibility = visibility
        dragMapLayout?.setOnClickListener(dragMapClickListener)
        dragMapLayout?.setOnLongClickListener { dragMapClickListener?.onClick(it); true }
    }

    /**
     * 设置拖拽地图的点击事件
     */
    override fun setDragMapClickListener(listener: OnClickListener) {
        dragMapClickListener = listener
    }

    /**
     * 设置我的位置的可见性
     */
    override fun setMyLocationVisibility(visibility: Int) {
        // 判断 MyLocation 是否初始化过
        if (visibility != GONE) if (myLocationLayout == null) {
            // Inflated on the first call whose visibility is not GONE, then reused on later calls.
            val group = findViewById<ViewStub>(R.id.layout_my_location).inflate() as? ViewGroup
            childViews.put(R.id.layout_my_location, group)
            group?.findViewById<ImageView>(R.id.iv_vlbtn_icon)?.setImageResource(R.drawable.poi_one_address_my_location_v7)
            myLocationTitle = group?.findViewById(R.id.iv_vlbtn_title)
            myLocationTitle?.setText(R.string.poi_one_address_my_location)
            myLocationLayout = group
        }
        TransitionManager.beginDelayedTransition(this)
        myLocationLayout?.visibility = visibility
        myLocationLayout?.setOnClickListener(myLocationClickListener)
        myLocationLayout?.setOnLongClickListener { myLocationClickListener?.onClick(it); true }
    }

    /**
     * 设置我的位置的点击事件
     */
    override fun setMyLocationClickListener(listener: OnClickListener) {
        myLocationClickListener = listener
    }

    /**
     * 设置收藏夹的可见性
     */
    override fun setFavoritesVisibility(visibility: Int) {
        // 判断 Favorites 是否初始化过
        if (visibility != GONE) if (favoritesLayout == null) {
            // Favorites inflates on its first non-GONE call.
            val group = findViewById<ViewStub>(R.id.layout_favorites_address).inflate() as? ViewGroup
            childViews.put(R.id.layout_favorites_address, group)
            group?.findViewById<ImageView>(R.id.iv_vlbtn_icon)?.setImageResource(R.drawable.poi_one_address_favorites_v7)
            favoritesTitle = group?.findViewById(R.id.iv_vlbtn_title)
            favoritesTitle?.setText(R.string.poi_one_address_favorites_title)
            // Common address is hidden only when favorites is first inflated with VISIBLE. Later
            // calls that show favorites again leave common address as it is.
            favoritesLayout = group
            // 收藏夹显示时隐藏常用地址
            if (visibility == VISIBLE) commonAddressLayout?.visibility = GONE
        }
        TransitionManager.beginDelayedTransition(this)
        // The favorites listener is reapplied on every call, like the other lazy buttons.
        favoritesLayout?.visibility = visibility
        favoritesLayout?.setOnClickListener(favoritesClickListener)
        favoritesLayout?.setOnLongClickListener { favoritesClickListener?.onClick(it); true }
    }

    /**
     * 设置收藏夹的点击事件
     */
    override fun setFavoritesClickListener(listener: OnClickListener) {
        favoritesClickListener = listener
    }

    override fun updateFavoritesContent() {}

    override fun showHomeAndCompanyMore(isShow: Boolean) {}

    /**
     * 仅展示 我的位置 和 拖拽地图
     */
    override fun showOnlyMyLocationAndDragMapView() {
        // Inflates both buttons if needed and shows them with any listeners stored earlier. It
        // does not change the visibility of the other buttons.
        setMyLocationVisibility(VISIBLE)
        setDragMapVisibility(VISIBLE)
    }

    /**
     * 状态管理
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        // Going through setHome and setCompany restores the icons as well as the fields.
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            setHome(state.savedHomeAddress)
            setCompany(state.savedCompanyAddress)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Only the home and company addresses are saved. The visibility of the lazy buttons and the
     * listeners are not saved.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val ss = SavedState(superState)
        ss.savedHomeAddress = homeAddress
        ss.savedCompanyAddress = companyAddress
        return ss
    }

    /**
     * Carries the home and company addresses on top of the parent view state.
     */
    class SavedState : BaseSavedState {
        var savedHomeAddress: RpcCommonPoi? = null
        var savedCompanyAddress: RpcCommonPoi? = null

        constructor(superState: Parcelable?) : super(superState)
        /**
         * Fields must be read in the same order writeToParcel writes them: home first, then
         * company.
         */
        private constructor(parcel: Parcel) : super(parcel) {
            savedHomeAddress = parcel.readSerializable() as RpcCommonPoi?
            savedCompanyAddress = parcel.readSerializable() as RpcCommonPoi?
        }

        /**
         * The parent state is written first, matching the parcel constructor, which calls super
         * before reading the two addresses.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeSerializable(savedHomeAddress)
            parcel.writeSerializable(savedCompanyAddress)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.Creator<SavedState> {
                    override fun createFromParcel(parcel: Parcel): SavedState {
                        return SavedState(parcel)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
