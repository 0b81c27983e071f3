/*
 * Binds one RpcPoi row of a bottom address list. bind stores the row's position and ranking data
 * and looks up the child views. It then fills the content view and decides which swipe buttons
 * (delete, report, favorite) are shown. Taps on the right area, on sub POIs, on the swipe buttons
 * and the drag click are passed to onItemActionListener. Opening the swipe view sends a local
 * broadcast and logs which buttons are exposed. The delete lambda reads removeItemCallback when
 * clicked, so the callback can be set before or after bind.
 */
package com.sdk.address.address.bottom

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.bottom.listener.IRemoveItemCallback
import com.sdk.address.address.bottom.type.RecSplitType
import com.sdk.address.address.bottom.util.BlockUtils
import com.sdk.address.address.bottom.view.ItemPoiContentView
import com.sdk.address.address.transnational.TransnationalUtil
import com.sdk.address.address.widget.SweepView
import com.sdk.address.favorites.FavoriteManager
import com.sdk.address.util.PoiSelectApollo
import com.sdk.address.util.PoiSelectUtils
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug
import com.sdk.address.address.widget.OnSubViewClickListener
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import kotlin.jvm.internal.Ref

class BottomAddressItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private lateinit var buttonDelete: TextView
    private lateinit var buttonReport: TextView
    private lateinit var buttonFavorite: TextView
    private lateinit var poiContentView: ItemPoiContentView
    private lateinit var itemLayout: FrameLayout
    private lateinit var sweepView: SweepView
    private var isEnglish = false
    var trackParameterForChild: RpcRecSug.TrackParameterForChild? = null
    var hidePoiTag = false
    var param: PoiSelectParam<*, *>? = null
    var onItemActionListener: OnItemActionListener? = null
    private var removeItemCallback: IRemoveItemCallback? = null
    var isRec = true
    /**
     * Stays -1 until the first bind; it is used both for the last-row divider check and in every
     * forwarded action.
     */
    private var position = -1
    private var blockType = -1
    var blockRank = -1
    var cityId = -1
    var cityRank = -1
    private var poiList = ArrayList<String>()
    /**
     * The three enable flags are only read inside bind, so a change takes effect on the next bind.
     */
    var deleteEnable = true
    var reportWrongEnable = true
    var favoriteEnable = true
    var address = RpcPoi()
    fun bind(
        rpcPoi: RpcPoi,
        param: PoiSelectParam<*, *>?,
        isEn: Boolean,
        isRec: Boolean,
        trackParameterForChild: RpcRecSug.TrackParameterForChild?,
        pos: Int,
        blockType: Int,
        blockRank: Int,
        cityId: Int,
        cityRank: Int,
        poiList: ArrayList<String>
    ) {
        this.address = rpcPoi
        this.param = param
        this.isEnglish = isEn
        this.isRec = isRec
        this.trackParameterForChild = trackParameterForChild
        this.position = pos
        this.blockType = blockType
        this.blockRank = blockRank
        this.cityId = cityId
        this.cityRank = cityRank
        this.poiList = poiList
        // Views are looked up again on every bind; the lateinit fields are unset until the first
        // bind runs.
        sweepView = itemView.findViewById(R.id.sweep_view)
        buttonDelete = itemView.findViewById(R.id.button_delete)
        buttonReport = itemView.findViewById(R.id.button_report)
        poiContentView = itemView.findViewById(R.id.poi_content)
        buttonFavorite = itemView.findViewById(R.id.tv_favorite)
        itemLayout = itemView.findViewById(R.id.layout_item)
        var rippleDrawable: Drawable? = null
        // When the experiment is on, the row gets the v7 selector plus a ripple foreground.
        // Otherwise the foreground is set to null, which clears a ripple left by an earlier bind
        // of this recycled holder.
        val itemBgRes: Int = if (PoiSelectApollo.getRecSugPageOptimizeExp()) {
            rippleDrawable = ResourcesCompat.getDrawable(
                itemLayout.resources,
                R.drawable.poi_one_address_item_ripple_v7, null
            )
            R.drawable.poi_one_address_item_selector_v7
        } else {
            R.drawable.poi_one_address_item_selector
        }
        itemLayout.foreground = rippleDrawable
        itemLayout.setBackgroundResource(itemBgRes)
        // Delete is shown first; if base_info is null, everything below is skipped and no click
        // listeners are attached in this call.
        buttonDelete.visibility = View.VISIBLE
        if (this.address.base_info != null) {
            val isFavorite = FavoriteManager.isFavoriteWithPoiId(this.address.base_info.poi_id)
            // An IntRef lets the click lambda read the value after the transnational adjustments
            // below, at click time rather than when the lambda is created.
            val showRightAreaType = Ref.IntRef()
            showRightAreaType.element = param?.sharePoiCallback?.showRightAreaType() ?: 0
            // For a non-English row of a channel type, bind stops here, so content, buttons and
            // listeners keep whatever an earlier bind set.
            if (!this.isEnglish && BlockUtils.isChannelType(this.address.base_info.type))
                return
            // This is true only when hidePoiTag is set and the flag equals 1; a null extend_info
            // gives false.
            val hideRightArea = hidePoiTag && this.address.extend_info?.enableEnterConfirmDropOffPage == 1
            this.poiContentView.setPoiInfo(
                this.address,
                param,
                this.isRec,
                this.blockType,
                hideRightArea,
                !isFavorite
            )
            // The last row hides its divider: with itemCount 5, position 4 gets INVISIBLE. With no
            // adapter the count is taken as 0, so no position matches -1 and the divider stays
            // visible.
            val poiDivider = this.poiContentView.poiDivider
            if (poiDivider != null) {
                val bindingAdapter = this.bindingAdapter
                poiDivider.visibility =
                    if (this.position == (bindingAdapter?.itemCount ?: 0) - 1) View.INVISIBLE else View.VISIBLE
            }
            // A transnational POI never shows a right-area type.
            if (TransnationalUtil.isPoiTransnational(this.address)) {
                showRightAreaType.element = 0
            }
            if (this.param?.is_transnational == true && TransnationalUtil.isPoiTransnational(
                    this.address
                ) &&
                showRightAreaType.element == 2
            ) {
                showRightAreaType.element = 0
            }
            // isFavorite is captured at bind, so a tap sends the opposite of the state read then,
            // even if it has changed since.
            this.poiContentView.setRightAreaPoi(
                showRightAreaType.element,
                this,
                View.OnClickListener {
                    // The favourite area toggles the favourite; share and detail go to the
                    // right-area callback.
                    if (showRightAreaType.element == 3) {
                        onItemActionListener?.onFavoriteClicked(address, !isFavorite)
                    } else {
                        onItemActionListener?.onItemRightAreaClicked(
                            showRightAreaType.element, isRec, address, trackParameterForChild,
                            position, blockType
                        )
                    }
                }
            )
            poiContentView.setSubPoi(address.sub_poi_list, object : OnSubViewClickListener {
                // A sub POI is selected with its parent as mainPoi, so it is ranked by the parent.
                override fun onItemClick(poi: RpcPoi?, feedfrom: Int) {
                    onItemActionListener?.onItemSelected(
                        isRec, poi, trackParameterForChild, position, feedfrom,
                        blockType, blockRank, cityId, cityRank, address
                    )
                }
            })
            poiContentView.visibility = View.VISIBLE
            buttonReport.visibility =
                if (this.reportWrongEnable) View.VISIBLE else View.GONE
            // Recall is enabled when pointOpType equals "1", ignoring case; null or empty leaves
            // it off.
            var enableRecall = false
            val pointOpType = address.extend_info?.pointOpType
            if (!pointOpType.isNullOrEmpty() && pointOpType!!.equals(
                    "1",
                    ignoreCase = true
                )
            ) {
                enableRecall = true
            }
            var isValid = false
            // History blocks, departure or destination, may delete local entries.
            val _blockType = this.blockType
            if (_blockType == RecSplitType.DESTINATION_HISTORY.type || _blockType == RecSplitType.DEPARTURE_HISTORY.type
            ) {
                isValid = true
            }
            // Because && binds tighter than ||, the rule is: deleteEnable and (recall, or a
            // history block with a local address). For example, pointOpType "1" in a non-history
            // block still shows delete. On a non-rec row, showing delete hides report.
            if (deleteEnable && (enableRecall || isValid && address.isLocal)) {
                buttonDelete.visibility = View.VISIBLE
                if (!isRec) {
                    buttonReport.visibility = View.GONE
                }
            } else {
                buttonDelete.visibility = View.GONE
            }
            buttonFavorite.isSelected = isFavorite
            buttonFavorite.text = if (isFavorite) buttonFavorite.context.getString(
                R.string.poi_one_address_favorite_cancel
            ) else buttonFavorite.context.getString(
                R.string.poi_one_address_favorite
            )
            buttonFavorite.setOnClickListener {
                onItemActionListener?.onFavoriteClicked(address, !isFavorite)
            }
            // Favorite is hidden for "wgs84" coordinates; a null coordinate_type keeps it visible.
            if (favoriteEnable) {
                buttonFavorite.visibility =
                    if (address.base_info?.coordinate_type != "wgs84") View.VISIBLE else View.GONE
            } else {
                buttonFavorite.visibility = View.GONE
            }
            // A transnational param hides favorite and report, overriding the checks above.
            if (param != null && param!!.is_transnational) {
                buttonFavorite.visibility = View.GONE
                buttonReport.visibility = View.GONE
            }
            // The language check runs last, so it hides report whatever was decided before.
            if (!PoiSelectUtils.enableReportErrorByLanguage()) {
                buttonReport.visibility = View.GONE
            }

            // Computed after every visibility rule; with no button visible, the row cannot be
            // swiped open.
            val enableOperationBtnSway: Boolean =
                buttonDelete.visibility == View.VISIBLE || buttonReport.visibility == View.VISIBLE || buttonFavorite.visibility == View.VISIBLE
            sweepView.setExpandable(enableOperationBtnSway)
            sweepView.setOnSwipeStatusListener(object : SweepView.OnSwipeStatusListener {
                override fun onStartOpenAnimation() {}
                override fun onStartCloseAnimation() {}
                override fun onStatusChanged(status: SweepView.Status?) {
                    // Only the Open status acts; close and animation starts are ignored.
                    if (status === SweepView.Status.Open) {
                        val intent: Intent =
                            Intent("sdk_address_rec_left_drag_action")
                        LocalBroadcastManager.getInstance(itemLayout.context)
                            .sendBroadcast(intent)
                        val holder = this@BottomAddressItemViewHolder
                        if (buttonReport.visibility == View.VISIBLE) {
                            // Logs report exposure with the uid (or "" without a callback), type
                            // 3, and 1 for a non-rec row, else 0.
                            AddressTrack.trackReportButtonShow(
                                holder.param?.getUserInfoCallback?.uid ?: "",
                                holder.address.searchId, 3, if (!holder.isRec) 1 else 0
                            )
                        }
                        if (buttonFavorite.visibility == View.VISIBLE) {
                            AddressTrack.trackFavoriteBtnSw(
                                holder.param,
                                holder.isRec,
                                !isFavorite
                            )
                        }
                    }
                }
            })
            // Delete, report, and a drag click on the sweep view that selects the row.
            buttonDelete.setOnClickListener {
                onItemActionListener?.onItemDeleted(position, address, removeItemCallback)
            }
            buttonReport.setOnClickListener {
                onItemActionListener?.onItemReportWrong(address)
            }
            // A drag click selects the row itself, with feedfrom -1 and no parent POI, unlike a
            // sub POI selection.
            sweepView.setDragClickListener {
                onItemActionListener?.onItemSelected(
                    isRec, address, trackParameterForChild, position, -1,
                    blockType, blockRank, cityId, cityRank
                )
            }
        }
    }

    fun setRemoveItemCallback(callback: IRemoveItemCallback) {
        removeItemCallback = callback
    }

    /**
     * Only the field changes; the report button updates on the next bind.
     */
    fun setReportWrongEnbale(enable: Boolean) {
        reportWrongEnable = enable
    }

    companion object
}
