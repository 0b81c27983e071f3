/*
 * Shows a horizontal, page-snapping gallery of pictures for a pickup point, with a name label, a
 * hint line, a close icon and a confirm button, and reports user actions to a
 * LiveGalleryControlCallback and to DepartureLivePicTrack. Callers feed it through
 * updateViewAndData, which resets the selection, hands the pictures to GalleryAdapter and scrolls
 * to the requested index. The scroll listener then finds the snapped item, marks it selected,
 * shows its POI name from the poiId-to-RpcPoi map and, once the list settles, reports the switch
 * if scrollPending is set. GalleryAdapter binds each PicsInfo to an ImageHolder, which loads the
 * bitmap with Glide, shows loading or failure state and sends taps back through
 * OnItemClickedListener. The flags scrollPending, isClickSwitching and isRollerDragging are shared
 * by touch dispatch, the click handlers and the scroll listener, and together decide whether a
 * settled scroll is reported and with which change type.
 */
package com.didi.map.element.card.gallery

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.map.element.card.MapFlowSceneParam
import com.didi.map.element.card.entity.MapFlowInputConfig
import com.didi.map.element.card.gallery.model.DepartureLiveGalleryPageId
import com.didi.map.element.draw.R
import com.didi.map.element.draw.track.DepartureLivePicTrack
import com.didi.map.element.draw.track.LivePicChangeType
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.PickupGuidePicCard
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.scene.PicsInfo

class DepartureLiveGalleryView : FrameLayout {

    companion object

    /**
     * Every constructor calls initViews, which assigns these lateinit views, so they are set
     * before any public method can run.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var poiNameTv: TextView
    private lateinit var hintTv: TextView
    private lateinit var closeImageView: ImageView
    private lateinit var confirmBtn: Button
    /**
     * Cleared by destroy while the RecyclerView keeps the same adapter instance, which
     * updateViewAndData recovers from recyclerView.adapter.
     */
    private var galleryAdapter: GalleryAdapter? = null

    private var snapView: View? = null
    private var controlCallback: LiveGalleryControlCallback? = null
    /**
     * Indices match adapter positions one to one, because the same list is passed to
     * GalleryAdapter.setData.
     */
    private var picsInfos: List<PicsInfo> = listOf()
    /**
     * Keyed by PicsInfo.poiId; a missing key leaves the name label unchanged.
     */
    private var picsRpcPoi = hashMapOf<String, RpcPoi>()
    /**
     * -1 means no item selected yet; only onScrolled sets it to a real index, and only when the
     * snapped item changes.
     */
    private var selectedPosition: Int = -1

    // 配置要求时隐藏关闭按钮
    var mapFlowInputConfig: MapFlowInputConfig? = null
        set(value) {
            field = value
            // Only ever hides the button; a null config or one that does not ask for hiding leaves
            // the current visibility as it is.
            if (value != null && value.isHideCloseButton()) {
                closeImageView.visibility = View.GONE
            }
        }
    /**
     * Its pageId is sent with every tracking event, falling back to an empty string when no scene
     * has been set.
     */
    private var liveGalleryPageId: DepartureLiveGalleryPageId? = null
    /**
     * The index passed to updateViewAndData, used only by notifyLiveGalleryDialogShow for the show
     * event.
     */
    private var initialPosition = -1
    private var isClickSwitching = false // 用来记录是否是点击缩略图切换图片
    private var isRollerDragging = false // 用来记录是否是滑动滚轮切换图片

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Drops the callback and data, so later taps and scrolls reach no callback; views, the
     * attached adapter and the scroll listener stay in place.
     */
    fun destroy() {
        galleryAdapter = null
        snapView = null
        controlCallback = null
        picsInfos = listOf()
        picsRpcPoi = hashMapOf()
        selectedPosition = -1
        mapFlowInputConfig = null
        liveGalleryPageId = null
        initialPosition = -1
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    private fun initViews() {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.departure_live_gallery_layout, this)
        recyclerView = rootView.findViewById(R.id.departure_live_gallery_recyclerview)
        poiNameTv = rootView.findViewById(R.id.departure_live_gallery_departure_name_tv)
        hintTv = rootView.findViewById(R.id.departure_live_gallery_tips_tv)

        closeImageView = rootView.findViewById(R.id.departure_live_gallery_close_image)
        confirmBtn = rootView.findViewById(R.id.departure_live_gallery_confirm_button)

        closeImageView.setOnClickListener {
            controlCallback?.livePicClosed()
        }

        confirmBtn.setOnClickListener {
            controlCallback?.livePicConfirmBtnClicked()
        }

        // onScrolled asks this helper for the snapped child to decide which item is current.
        val pagerSnapHelper = PagerSnapHelperEx()
        pagerSnapHelper.attachToRecyclerView(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        galleryAdapter = GalleryAdapter()
        galleryAdapter!!.setOnItemClickedListener(object : OnItemClickedListener {
            override fun switchedPosition(position: Int, poi: String) {
                // 本身是选中区域的话点击的时候就不用滑动
                if (selectedPosition != position) {
                    scrollPending = true
                    recyclerView.smoothScrollToPosition(position)

                    // 通过点击缩略图切换图片时上报 事件capi
                    val pageId = liveGalleryPageId?.pageId ?: ""
                    DepartureLivePicTrack.trackDepartureLiveRollerChangeCk(
                        pageId, getPosPoi(position), LivePicChangeType.ROLLER.value
                    )
                }
            }

            // A tap on the already selected image opens it through the callback; a tap on any
            // other image only scrolls to it.
            override fun imageViewClicked(position: Int, poi: String) {
                // 已经选中区域
                if (position == selectedPosition) {
                    controlCallback?.livePicClicked(position, poi)
                } else {
                    switchedPosition(position, poi)
                }
            }
        })
        recyclerView.adapter = galleryAdapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Marks that the user is dragging, so the next change of selection in onScrolled
                // is tracked as a roller change.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isRollerDragging = true
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reports only after the list stops moving. Example: the user drags from item
                    // 0 to 2 and lifts the finger, dispatchTouchEvent sets scrollPending,
                    // onScrolled sets selectedPosition to 2, and on idle livePicSwitched(2, poiId
                    // of item 2) runs once.
                    if (scrollPending && selectedPosition != RecyclerView.NO_POSITION) {
                        scrollPending = false
                        controlCallback?.livePicSwitched(
                            selectedPosition,
                            picsInfos[selectedPosition].poiId
                        )
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager ?: return
                // Falls back to the first fully visible item when the helper finds no snap view,
                // for example before layout.
                snapView = pagerSnapHelper.findSnapView(layoutManager)
                val currPos = if (snapView != null) {
                    layoutManager.getPosition(snapView!!)
                } else {
                    (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                }
                // The range check drops NO_POSITION (-1) and any index past the current picture
                // list, so picsInfos is indexed only within bounds.
                if (selectedPosition != currPos && currPos >= 0 && currPos < picsInfos.size) {
                    setItemSelected(currPos)
                    val poi = picsRpcPoi[picsInfos[currPos].poiId]
                    val displayName = poi?.base_info?.displayname
                    if (displayName != null) {
                        poiNameTv.text = displayName
                    }
                    selectedPosition = currPos

                    // 通过对应缩略图点击切换图片 不上报 事件capi
                    if (isClickSwitching) {
                        isClickSwitching = false
                    } else if (isRollerDragging) {
                        val pageId = liveGalleryPageId?.pageId ?: ""
                        DepartureLivePicTrack.trackDepartureLiveRollerChangeCk(
                            pageId,
                            getPosPoi(currPos),
                            LivePicChangeType.ROLLER.value
                        )
                        // Cleared after one report: a fling from item 0 that passes 1 and stops at
                        // 2 tracks only item 1, until a new drag starts.
                        isRollerDragging = false
                    }
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setHintTv(colorAndContent: ContentAndColor?) {
        // A null value keeps both text and color; empty content keeps the old text; an empty color
        // falls back to the resource color, and a string Color.parseColor cannot read makes it
        // throw.
        if (colorAndContent != null) {
            if (colorAndContent.content.isNotEmpty()) {
                hintTv.text = colorAndContent.content
            }
            if (colorAndContent.contentColor.isNotEmpty()) {
                hintTv.setTextColor(Color.parseColor(colorAndContent.contentColor))
            } else {
                hintTv.setTextColor(
                    context.resources.getColor(R.color.departure_live_gallery_tips_text_color)
                )
            }
        }
    }

    /**
     * Set by any touch-up inside this view, buttons included, and by thumbnail taps; it is
     * consumed by the next SCROLL_STATE_IDLE, so a touch that causes no scroll leaves it set for a
     * later settle.
     */
    private var scrollPending: Boolean = false
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The parent sees the event before its children, so lifting a finger after a drag is
        // caught even though the RecyclerView handles the drag itself.
        if (ev?.action == MotionEvent.ACTION_UP) {
            scrollPending = true
        }
        return super.dispatchTouchEvent(ev)
    }

    // 设置按钮可点击和不可点击状态
    fun setConfirmBtnClickableAndEnable(clickableAndEnable: Boolean) {
        confirmBtn.isClickable = clickableAndEnable
        confirmBtn.isEnabled = clickableAndEnable
    }

    // true - 说明两个列表里面的 poiId 完全一样 false - 反之
    fun equalLastPics(newPics: List<PicsInfo>): Boolean {
        // Order matters and only poiId is compared: [a, b] against [b, a] gives false, and two
        // lists with the same ids but other URIs give true.
        if (newPics.size != picsInfos.size) return false
        picsInfos.forEachIndexed { index, picsInfo ->
            if (picsInfo.poiId != newPics[index].poiId) return false
        }
        return true
    }

    /**
     * Clears only the two neighbours of the new item; items that are not laid out return null and
     * are skipped.
     */
    private fun setItemSelected(position: Int) {
        val layoutManager = recyclerView.layoutManager ?: return
        layoutManager.findViewByPosition(position)?.isSelected = true
        if (position > 0) {
            layoutManager.findViewByPosition(position - 1)?.isSelected = false
        }

        if ((position + 1) < picsInfos.size) {
            layoutManager.findViewByPosition(position + 1)?.isSelected = false
        }
    }

    fun updateViewAndData(
        picCard: PickupGuidePicCard,
        sceneParam: MapFlowSceneParam,
        picsRpcPoi: HashMap<String, RpcPoi>
    ) {
        // Starts the gallery at the first picture.
        updateViewAndData(picCard, sceneParam, picsRpcPoi, 0)
    }

    fun updateViewAndData(
            picCard: PickupGuidePicCard,
            sceneParam: MapFlowSceneParam,
            picsRpcPoi: HashMap<String, RpcPoi>,
            position: Int,
    ) {
        // Re-applied here because the config setter only acts at the moment the config is
        // assigned.
        if (mapFlowInputConfig?.isHideCloseButton() == true) {
            closeImageView.visibility = View.GONE
        }
        // The hint is updated before the empty check, so an empty card changes the hint but keeps
        // the old pictures and selection.
        setHintTv(picCard.hint_text)
        if (picCard.pics.isEmpty()) return
        picsInfos = picCard.pics
        liveGalleryPageId = sceneParam.liveGalleryPageId
        initialPosition = position
        // With no selection, the first onScrolled after new data counts as a change and updates
        // the name and selected state.
        selectedPosition = -1 // 重置一次 保证之前记录的 selectedPosition 不会影响一下条结果
        scrollPending = false
        this.picsRpcPoi = picsRpcPoi
        if (galleryAdapter == null) {
            galleryAdapter = recyclerView.adapter as? GalleryAdapter
        }
        galleryAdapter?.setData(picCard.pics)
        // selectedPosition is not set here; onScrolled sets it once the scroll reaches the item.
        recyclerView.smoothScrollToPosition(position)
        // position must be a valid index into pics; the name label shows that item's POI right
        // away, before the scroll finishes.
        picsRpcPoi[picCard.pics[position].poiId]?.let {
            val displayName = it.base_info?.displayname
            if (displayName != null) {
                poiNameTv.text = displayName
            }
        }
    }

    fun setLiveGalleryControlCallback(liveGalleryControlCallback: LiveGalleryControlCallback) {
        controlCallback = liveGalleryControlCallback
    }

    interface OnItemClickedListener {
        fun switchedPosition(position: Int, poi: String)
        fun imageViewClicked(position: Int, poi: String)
    }

    /**
     * 有弹窗展示时可能会用到
     */
    fun notifyLiveGalleryDialogShow() {
        val size = picsInfos.size
        // Nothing is tracked after resetGalleryIndex, which sets initialPosition to -1, until
        // updateViewAndData sets it again.
        if (initialPosition in 0 until size) {
            val pageId = liveGalleryPageId?.pageId ?: ""
            DepartureLivePicTrack.trackDepartureLiveRollerShow(
                pageId, picsInfos[initialPosition].poiId
            )
        }
    }

    /**
     * Holds its own copy of the pictures and gives every holder the same click listener.
     */
    class GalleryAdapter : RecyclerView.Adapter<ImageHolder>() {
        private val items = ArrayList<PicsInfo>()
        private var onItemClickedListener: OnItemClickedListener? = null

        fun setOnItemClickedListener(onItemClickedListener: OnItemClickedListener) {
            this.onItemClickedListener = onItemClickedListener
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setData(picUrls: List<PicsInfo>) {
            // Copies the list and refreshes everything, so later changes to the caller's list do
            // not reach the adapter.
            items.clear()
            items.addAll(picUrls)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
            val rootView = LayoutInflater.from(parent.context).inflate(
                R.layout.departure_live_gallery_item_layout,
                parent, false
            )
            return ImageHolder(rootView)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ImageHolder, position: Int) {
            if (position < items.size) {
                holder.onItemClickedListener = onItemClickedListener
                holder.bind(items[position])
            }
        }
    }

    /**
     * One picture page, with a loading view that offers retry when a load fails.
     */
    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val DEFAULT_VIEW_TYPE = 0
        }

        private val imageView: ImageView =
            itemView.findViewById(R.id.departure_live_gallery_item_image)
        private val loadingView: LoadingView =
            itemView.findViewById(R.id.departure_live_gallery_item_loading)
        private var boundPics: PicsInfo? = null
        private var loadTarget: SimpleTarget<Bitmap>? = null
        /**
         * The listener reads adapterPosition and boundPics at tap time, so it reports the holder's
         * current item; before bind the poi is an empty string.
         */
        var onItemClickedListener: OnItemClickedListener? = null
            set(value) {
                field = value
                val clickListener = View.OnClickListener {
                    value?.imageViewClicked(
                        adapterPosition,
                        boundPics?.poiId ?: ""
                    )
                }
                imageView.setOnClickListener(clickListener)
            }

        /**
         * Retry reloads the same URI; the first load starts here, and boundPics is set after the
         * load call.
         */
        fun bind(picsInfo: PicsInfo) {
            val listener = View.OnClickListener {
                picsInfo.uri?.let { it1 ->
                    loadImage(it1)
                }
            }
            loadingView.setRetryListener(listener)
            loadImage(picsInfo.uri)
            boundPics = picsInfo
        }

        private fun loadImage(picsUrl: String) {
            loadingView.showLoading()
            // Both early returns leave the loading indicator showing, since showLoading already
            // ran.
            itemView?.context ?: return
            if (itemView?.context != null && itemView.context is Activity && (itemView.context as Activity).isDestroyed) {
                return
            }
            // Cancels the previous request of this holder, so a recycled holder does not receive a
            // bitmap meant for its old item.
            loadTarget?.let { Glide.with(itemView.context).clear(it) }
            loadTarget = Glide.with(itemView.context)
                .asBitmap()
                .load(picsUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        loadingView.stopLoading()
                        imageView.setImageBitmap(resource)
                        imageView.visibility = View.VISIBLE
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // The image is hidden so only the failure state and its retry action
                        // remain visible.
                        loadingView.showLoadFailed()
                        imageView.visibility = View.GONE
                    }
                })
        }
    }

    /**
     * With a position, returns that item's poiId or an empty string when the index is out of
     * range; with no position, uses the selected item. Example: with three pictures, getPosPoi(5)
     * gives an empty string, and getPosPoi() with item 1 selected gives item 1's poiId.
     */
    fun getPosPoi(position: Int? = null): String {
        if (null != position) {
            val indices = picsInfos.indices
            if (indices.contains(position)) {
                return picsInfos[position].poiId ?: ""
            }
        } else {
            val count = picsInfos.size
            if (selectedPosition in 0 until count) {
                return picsInfos[selectedPosition].poiId ?: ""
            }
        }

        return ""
    }

    /**
     * Forgets the selected picture when the gallery hides, so the next time it shows the first
     * settled item counts as a new selection and the list starts from the first picture.
     */
    fun resetGalleryIndex() {
        selectedPosition = -1
        initialPosition = -1
        scrollPending = false
        isClickSwitching = false
        isRollerDragging = false
        if (picsInfos.isNotEmpty()) {
            // Jumps without animation; because selectedPosition is -1, onScrolled then treats item
            // 0 as a new selection.
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Tracks the switch as CLICKRECS before scrolling and sets isClickSwitching so onScrolled does
     * not track it again as a roller change; scrollPending is not set here, so livePicSwitched on
     * idle depends on an earlier touch-up in this view.
     */
    fun switchToPosition(currPos: Int) {
        // 本身是选中区域的话点击的时候就不用滑动
        if (selectedPosition != currPos) {
            // 通过点击缩略图切换图片时上报 事件capi
            val pageId = liveGalleryPageId?.pageId ?: ""
            DepartureLivePicTrack.trackDepartureLiveRollerChangeCk(
                pageId, getPosPoi(currPos), LivePicChangeType.CLICKRECS.value
            )
            isClickSwitching = true
            recyclerView.smoothScrollToPosition(currPos)
        }
    }
}
