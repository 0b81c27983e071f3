/*
 * Builds a bar of address shortcuts on a ConstraintLayout. It has fixed home and company entries
 * and four optional buttons: common address, my location, favorites and drag map. Each optional
 * button is inflated from a ViewStub the first time it is shown. Each set*Visibility call inflates
 * its button if needed, applies the stored click listener, then calls refreshLayout, which hides
 * the last divider and resizes the horizontal flow. Because a click listener is applied only
 * inside its visibility call, a listener set afterwards takes effect on the next visibility call.
 * Home and company addresses survive save and restore through SavedState.
 */
package com.sdk.address.address.widget

import android.content.Context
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
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.transition.TransitionManager

import com.sdk.address.R
import com.sdk.address.R.id as ViewId
import com.zenvinia.sdk.util.getDp
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.common.RpcCommonPoi

/**
 * Implements ICommonAddressView; the optional button fields stay null until their stub is first
 * inflated with a non-GONE visibility.
 */
class CommonAddressViewV7 : ConstraintLayout, ICommonAddressView {
    override var commonAddressLayout: ViewGroup? = null
    var commonAddressTitle: TextView? = null
    override var dragMapLayout: ViewGroup? = null
    override var myLocationLayout: ViewGroup? = null
    override var homeAddress: RpcCommonPoi? = null
    override var companyAddress: RpcCommonPoi? = null
    override var commonAddressList: ArrayList<RpcPoi>? = null

    var dragMapTitle: TextView? = null

    var myLocationTitle: TextView? = null

    var favoritesLayout: ViewGroup? = null
    var favoritesTitle: TextView? = null

    private var commonAddressClickListener: OnClickListener? = null
    private var dragMapClickListener: OnClickListener? = null
    private var myLocationClickListener: OnClickListener? = null
    private var favoritesClickListener: OnClickListener? = null

    /**
     * Keyed by the four button view ids; it starts out holding whatever findViewById returns for
     * each id (the stub), and each entry is replaced by the inflated ViewGroup when that button is
     * inflated.
     */
    private val childViews = SparseArrayCompat<View?>()

    val horizontalFlow: Flow?
    val verticalFlow: Flow?
    val homeLayout: ViewGroup?
    val homeTitle: TextView?
    val homeMoreIcon: ImageView?
    val companyLayout: ViewGroup?
    val companyTitle: TextView?
    val companyMoreIcon: ImageView?

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Gives the bar a fixed 60dp height with 10dp left, right and top margins and a 5dp bottom
        // margin, set before the layout is inflated.
        layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 60.getDp()).also {
            it.leftMargin = 10.getDp()
            it.rightMargin = 10.getDp()
            it.topMargin = 10.getDp()
            it.bottomMargin = 5.getDp()
        }
        // Passing this as root attaches the inflated children directly to this view, so
        // findViewById below searches them.
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_common_address_view_v7, this)
        horizontalFlow = findViewById(ViewId.fl_layout_hbtns)
        // Local helper that fills the icon, label and more-icon inside one home or company
        // container and returns them in the order [layout, icon, label, more].
        fun setHomeCompany(hcLayout: ViewGroup, strId: String, iconId: Int, iconMoreId: Int)
                : Array<View> {
            val image2 = hcLayout.findViewById<ImageView>(ViewId.image_home_company).apply {
                setImageResource(iconId)
            }
            val text = hcLayout.findViewById<TextView>(ViewId.text_home_compony_content).apply {
                text = strId
            }
            val imageMore = hcLayout.findViewById<ImageView>(ViewId.image_home_company_more).apply {
                setImageResource(iconMoreId)
            }
            return arrayOf(hcLayout, image2, text, imageMore)
        }
        verticalFlow = findViewById(ViewId.fl_layout_vbtns)
        setHomeCompany(
            findViewById<ViewGroup>(ViewId.layout_home),
            resources.getString(R.string.poi_one_address_set_home),
            R.drawable.poi_one_address_home_v7,
            R.drawable.home_company_more_v7
        ).let {
            // Indices 0, 2 and 3 pick the layout, label and more-icon from the helper's array; as?
            // gives null instead of throwing if a view has another type.
            homeLayout = it[0] as? ViewGroup
            homeTitle = it[2] as? TextView
            homeMoreIcon = it[3] as? ImageView
        }
        setHomeCompany(
            findViewById<ViewGroup>(ViewId.layout_company),
            resources.getString(R.string.poi_one_address_set_company),
            R.drawable.poi_one_address_company_v7,
            R.drawable.home_company_more_v7
        ).let {
            companyLayout = it[0] as? ViewGroup
            companyTitle = it[2] as? TextView
            companyMoreIcon = it[3] as? ImageView
        }
        childViews.clear()
        // Registers the four button slots; at this point they resolve to the uninflated stubs.
        listOf(
            ViewId.layout_common_address,
            ViewId.layout_my_location,
            ViewId.layout_favorites_address,
            ViewId.layout_drag_map
        ).let { ls ->
            ls.forEach { childViews.put(it, findViewById(it)) }
        }
        // Runs once so the dividers and flow width match the initial children.
        refreshLayout()
    }

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0, 0) {}

    /**
     * A ViewStub has no children, so an uninflated slot finds no divider and is skipped. The slot
     * order is fixed: if my location and drag map are inflated, both dividers are shown and then
     * drag map's, the later one, is hidden.
     */
    private fun refreshLayout() {
        // Show every divider, then hide the divider of the last button that has one
        var lastDivider: View? = null
        listOf(
            ViewId.layout_common_address,
            ViewId.layout_my_location,
            ViewId.layout_favorites_address,
            ViewId.layout_drag_map
        ).let { ls ->
            ls.forEach { childViews[it]?.findViewById<View>(ViewId.sp_vlbtn_divider)?.visibility = View.VISIBLE }
            // Keeps overwriting lastDivider, so after the loop it holds the divider of the last
            // slot in list order that has one.
            ls.forEach { id -> childViews[id]?.findViewById<View>(ViewId.sp_vlbtn_divider)?.let { lastDivider = it } }
        }
        lastDivider?.visibility = View.GONE
        // Counts direct children that are visible ConstraintLayout instances; for example, three
        // such children give the horizontal flow a width of 165dp.
        if (verticalFlow?.isVisible == true) {
            val lSize = children.let { ls ->
                ls.filterIsInstance<ConstraintLayout>()
                    .filter { it.visibility == View.VISIBLE }
            }.count()
            // 55dp of width for each visible button
            (horizontalFlow?.layoutParams)?.width = lSize * 55.getDp()
            horizontalFlow?.invalidate()
        }
    }

    /**
     * Only the home and company addresses are restored, through setHome and setCompany so their
     * titles are refreshed too; the optional buttons' state is not part of SavedState.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            setHome(state.savedHomeAddress)
            setCompany(state.savedCompanyAddress)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Wraps the parent's state so the parent can still restore its own part from superState.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val ss = SavedState(superState)
        ss.savedHomeAddress = this.homeAddress
        ss.savedCompanyAddress = this.companyAddress
        return ss
    }

    /**
     * Carries the home and company addresses as Serializable values inside the view's saved state.
     */
    class SavedState : BaseSavedState {
        var savedHomeAddress: RpcCommonPoi? = null
        var savedCompanyAddress: RpcCommonPoi? = null

        private constructor(source: Parcel) : super(source) {
            // Reads in the same order writeToParcel writes, home first and then company; the
            // nullable cast lets a saved null come back as null.
            savedHomeAddress = source.readSerializable() as RpcCommonPoi?
            savedCompanyAddress = source.readSerializable() as RpcCommonPoi?
        }

        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeSerializable(savedHomeAddress)
            out.writeSerializable(savedCompanyAddress)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState?> = object : Parcelable.Creator<SavedState?> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**==============[ICommonAddressView] START======================================== */

    override fun setCommonAddress(commonAddressList: ArrayList<RpcPoi>?) {
        this.commonAddressList = commonAddressList
    }

    override fun setCommonAddressClickListener(listener: OnClickListener) {
        commonAddressClickListener = listener
    }

    override fun setCommonAddressVisibility(visibility: Int) {
        // The stub is inflated only when favorites is not visible. While favoritesLayout is null
        // favorites counts as not visible, so common address can be inflated.
        if ((visibility != View.GONE) && (commonAddressLayout == null) && (favoritesLayout?.isVisible != true)) {
            // inflate replaces the stub in the hierarchy, so it can happen only once; the null
            // check on commonAddressLayout keeps later calls away from this branch.
            val cll = findViewById<ViewStub>(ViewId.layout_common_address).inflate() as? ViewGroup
            // Swaps the stub entry for the inflated layout so refreshLayout can find this button's
            // divider.
            childViews.put(ViewId.layout_common_address, cll)
            cll?.findViewById<ImageView>(ViewId.iv_vlbtn_icon)?.setImageResource(R.drawable.poi_one_address_common_v6)
            commonAddressTitle = cll?.findViewById<TextView>(ViewId.iv_vlbtn_title)?.apply {
                setText(R.string.poi_one_address_common_address)
            }
            commonAddressLayout = cll
        }
        // Before inflation, for example after a GONE call, commonAddressLayout is null and these
        // lines do nothing.
        commonAddressLayout?.visibility = visibility
        // Uses whatever listener was stored at the time of this call.
        commonAddressLayout?.setOnClickListener(commonAddressClickListener)
        refreshLayout()
    }

    /**
     * A null address puts the "set company" prompt back as the title instead of a name.
     */
    override fun setCompany(companyAddress: RpcCommonPoi?) {
        this.companyAddress = companyAddress
        companyTitle?.run {
            if (null != companyAddress) {
                text = companyAddress.displayName
            } else {
                setText(R.string.poi_one_address_set_company)
            }
        }
    }

    /**
     * The listener goes on the title text only, not on the whole company layout.
     */
    override fun setCompanyClickListener(listener: OnClickListener) {
        companyTitle?.setOnClickListener(listener)
    }

    override fun setCompanyMoreClickListener(listener: OnClickListener) {
        companyMoreIcon?.setOnClickListener(listener)
    }

    override fun setCompanyVisibility(visibility: Int) {
        companyLayout?.visibility = visibility
    }

    override fun setDragMapClickListener(listener: OnClickListener) {
        dragMapClickListener = listener
    }

    override fun setDragMapVisibility(visibility: Int) {
        // Same lazy pattern as the common address button: inflate once for any visibility other
        // than GONE, then toggle.
        if ((visibility != View.GONE) && (dragMapLayout == null)) {
            val dml = findViewById<ViewStub>(ViewId.layout_drag_map).inflate() as? ViewGroup
            // Registers the inflated layout so refreshLayout sees its divider.
            childViews.put(ViewId.layout_drag_map, dml)
            dml?.findViewById<ImageView>(ViewId.iv_vlbtn_icon)?.setImageResource(R.drawable.poi_one_address_drag_map_v7)
            dragMapTitle = dml?.findViewById<TextView>(ViewId.iv_vlbtn_title)?.apply {
                setText(R.string.poi_one_address_drag_map)
            }
            dragMapLayout = dml
        }

        dragMapLayout?.visibility = visibility
        dragMapLayout?.setOnClickListener(dragMapClickListener)
        refreshLayout()
    }

    override fun setFavoritesClickListener(listener: OnClickListener) {
        favoritesClickListener = listener
    }

    override fun setFavoritesVisibility(visibility: Int) {
        // True only for VISIBLE; INVISIBLE inflates favorites but leaves the common address button
        // as it is.
        var isCommonHide = visibility == View.VISIBLE
        if (visibility != View.GONE && favoritesLayout == null) {
            val fll = findViewById<ViewStub>(ViewId.layout_favorites_address).inflate() as? ViewGroup
            childViews.put(ViewId.layout_favorites_address, fll)
            fll?.findViewById<ImageView>(ViewId.iv_vlbtn_icon)?.setImageResource(R.drawable.poi_one_address_favorites_v7)
            favoritesTitle = fll?.findViewById<TextView>(ViewId.iv_vlbtn_title)?.apply {
                setText(R.string.poi_one_address_favorites_title)
            }
            favoritesLayout = fll
            // Runs only when favorites is first inflated; later calls with VISIBLE do not hide the
            // common address button again.
            if (isCommonHide) commonAddressLayout?.visibility = View.GONE
        }
        favoritesLayout?.visibility = visibility
        favoritesLayout?.setOnClickListener(favoritesClickListener)
        refreshLayout()
    }

    /**
     * A null address puts the "set home" prompt back as the title.
     */
    override fun setHome(homeAddress: RpcCommonPoi?) {
        this.homeAddress = homeAddress
        homeTitle?.run {
            if (null != homeAddress) {
                text = homeAddress.displayName
            } else {
                setText(R.string.poi_one_address_set_home)
            }
        }
    }

    /**
     * The vertical flow's visibility is set first; refreshLayout reads it on its next run to
     * decide whether to resize the horizontal flow. This method does not call refreshLayout
     * itself.
     */
    override fun setHomeAndCompanyVisibility(visibility: Int) {
        verticalFlow?.visibility = visibility
        setHomeVisibility(visibility)
        setCompanyVisibility(visibility)
        // GONE stretches the horizontal flow to full width and picks the horizontal-button
        // constraints; any other value picks the vertical-button constraints.
        val id = if (visibility == GONE) {
            horizontalFlow?.run { layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT }
            R.layout.poi_one_address_common_address_v7_hlbtn
        } else R.layout.poi_one_address_common_address_v7_vlbtn
        ConstraintSet().apply {
            // clone reads the constraints from that layout resource, and applyTo then applies them
            // to each visible direct ConstraintLayout child, each preceded by a delayed transition
            // so the change animates.
            clone(context, id)
            this@CommonAddressViewV7.children.filterIsInstance<ConstraintLayout>()
                .filter { it.visibility == View.VISIBLE }.forEach {
                    TransitionManager.beginDelayedTransition(this@CommonAddressViewV7)
                    applyTo(it)
                }
        }
    }

    override fun setHomeClickListener(listener: OnClickListener) {
        homeTitle?.setOnClickListener(listener)
    }

    /**
     * The listener goes on the more-icon only, separate from the title's listener.
     */
    override fun setHomeMoreClickListener(listener: OnClickListener) {
        homeMoreIcon?.setOnClickListener(listener)
    }

    override fun setHomeVisibility(visibility: Int) {
        homeLayout?.visibility = visibility
    }

    override fun setMyLocationClickListener(listener: OnClickListener) {
        myLocationClickListener = listener
    }

    override fun setMyLocationVisibility(visibility: Int) {
        if ((visibility != View.GONE) && (myLocationLayout == null)) {
            val mll = findViewById<ViewStub>(ViewId.layout_my_location).inflate() as? ViewGroup
            childViews.put(ViewId.layout_my_location, mll)
            mll?.findViewById<ImageView>(ViewId.iv_vlbtn_icon)?.setImageResource(R.drawable.poi_one_address_my_location_v7)
            myLocationTitle = mll?.findViewById<TextView>(ViewId.iv_vlbtn_title)?.apply {
                setText(R.string.poi_one_address_my_location)
            }
            myLocationLayout = mll
        }

        myLocationLayout?.visibility = visibility
        myLocationLayout?.setOnClickListener(myLocationClickListener)
        refreshLayout()
    }

    /**
     * INVISIBLE, unlike GONE, hides the icons but keeps their space in the layout.
     */
    override fun showHomeAndCompanyMore(isShow: Boolean) {
        if (isShow) {
            companyMoreIcon?.visibility = VISIBLE
            homeMoreIcon?.visibility = VISIBLE
        } else {
            companyMoreIcon?.visibility = INVISIBLE
            homeMoreIcon?.visibility = INVISIBLE
        }
    }

    /**
     * Shows, and on first use inflates, the my-location and drag-map buttons; the other buttons
     * keep their current visibility.
     */
    override fun showOnlyMyLocationAndDragMapView() {
        setMyLocationVisibility(View.VISIBLE)
        setDragMapVisibility(View.VISIBLE)
        refreshLayout()
    }

    override fun updateFavoritesContent() {
    }

    /**==============[API]===END========================================== */
}
