/*
 * Shows the favorite addresses in a bottom-sheet dialog that slides in and out with the fragment's
 * own animations. The caller passes a PoiSelectParam through the arguments bundle, and onCreate
 * reads it back for the presenter. The presenter loads the data and calls back through
 * IFavoritesView to switch between the loading prompt and the list. A tapped row goes through
 * FavoriteItemClickListener to onAddressItemClick and then to favoritesListener. Every dismissal
 * path here (close button, outside tap, manager entry, item tap) first plays the slide-out
 * animation and only then runs the real dismiss.
 */
package com.sdk.address.favorites.internal

import android.app.Dialog
import android.graphics.Rect
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.didi.sdk.util.DpUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.widget.PoiSelectListLoadingView
import com.sdk.address.address.widget.PoiSelectScenePromptView
import com.sdk.address.util.dp2px
import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.homecompany.AddressRepository
import com.sdk.poibase.model.RpcPoi

class FavoriteFragment : BottomSheetDialogFragment(), IFavoritesView {

    private lateinit var closeButton: FrameLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var collectionAdapter: CollectionAdapter
    private lateinit var promptView: PoiSelectScenePromptView
    private lateinit var guideImage: AppCompatImageView
    private lateinit var guideTitle: TextView
    private lateinit var guideTips: TextView
    private lateinit var favoritesTitle: TextView
    private lateinit var favoritesManager: TextView
    private var selectParam: PoiSelectParam<*, *>? = null
    private var mSwitch = true
    private lateinit var presenter: FavoritesPresenter
    /**
     * Receives the POI the user picked; it may be null, in which case a pick is only tracked.
     */
    var favoritesListener: OnFavoritesActionListener? = null
    /**
     * Read by the dialog's show listener to decide whether the slide-in animation plays.
     */
    var aniShow = true

    companion object {
        @JvmStatic
        infix fun newInstance(poiSelectParam: PoiSelectParam<*, *>?): FavoriteFragment = FavoriteFragment().apply {
            arguments = Bundle().apply {
                putSerializable("arg_collection_params", poiSelectParam)
            }
        }
    }

    fun dismiss(useAni: Boolean) = dismissInternal(useAni) {
        super.dismiss()
    }

    fun dismissAllowingStateLoss(useAni: Boolean) = dismissInternal(useAni) {
        super.dismissAllowingStateLoss()
    }

    /**
     * Runs superBlock from onAnimationEnd, so the real dismiss waits for the slide-out; with
     * useAni false the duration becomes 0 and the block runs once the zero-length animation ends.
     */
    fun dismissInternal(useAni: Boolean, superBlock: () -> Unit): Unit? {
        return AnimationUtils.loadAnimation(context, R.anim.footer_slide_out)?.let {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    superBlock()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            it.duration = if (useAni) it.duration else 0L
            view?.startAnimation(it)
        }
    }

    fun show(manager: FragmentManager, tag: String?, useAni: Boolean) {
        // Set after super.show: the show transaction commits asynchronously, so the show listener
        // reads the flag later, once the dialog appears.
        super.show(manager, tag)
        aniShow = useAni
    }

    /**
     * Called by FavoriteItemClickListener before it dismisses the sheet; pos is the adapter
     * position, while the close button tracks -1 instead.
     */
    internal fun onAddressItemClick(poi: RpcPoi, pos: Int) {
        if (selectParam?.addressType == 1) {
            // 该地址类型不进入下车点确认页
            poi.extend_info?.enableEnterConfirmDropOffPage = 0
        }
        AddressTrack.trackFavoritesPoiCk(selectParam, pos)
        favoritesListener?.onSelectPoi(poi)
    }

    override fun hideLoadingView() {
        favoritesTitle.visibility = View.VISIBLE
        // The manager entry comes back only when the param enables it; otherwise it stays GONE
        // instead of reserving space.
        favoritesManager.visibility = View.VISIBLE.takeIf {
            selectParam?.isShowFavoritesManagerEntrance ?: false
        } ?: View.GONE
        closeButton.visibility = View.VISIBLE
        promptView.visibility = View.GONE
    }

    override fun isFragmentDetached(): Boolean {
        // True if any of these holds; a null activity makes the two safe-call checks fall back to
        // false.
        return isDetached || isRemoving || view == null || activity == null
                || activity?.isFinishing ?: false
                || activity?.isDestroyed ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FavoritesDialogTheme)
        // Must be read before the presenter is built, since the presenter receives selectParam.
        selectParam = arguments?.getSerializable("arg_collection_params") as? PoiSelectParam<*, *>
        mSwitch = AddressRepository.homeCompanySwitch == 1
        presenter = FavoritesPresenter(context?.applicationContext, selectParam, this@FavoriteFragment)
        PoiBaseBamaiLog.i("FavoriteFragment", "onCreate mSwitch=${AddressRepository.homeCompanySwitch}")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val b = Rect()
        // The rect is allocated once and reused for every ACTION_DOWN.
        return object : BottomSheetDialog(requireContext(), theme) {
            override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    view?.getGlobalVisibleRect(b)
                    // Compares raw screen coordinates against the fragment view's on-screen
                    // bounds; when there is no view, the event is passed through.
                    if (view?.let { !b.contains(ev.rawX.toInt(), ev.rawY.toInt()) } == true) {
                        // 点击在内容区域之外时，拦截事件并关闭弹窗
                        this@FavoriteFragment.dismissAllowingStateLoss(true)
                        return true
                    }
                }
                return super.dispatchTouchEvent(ev)
            }
        }.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // On show the content slides in from the bottom, unless the caller asked for no animation.
            setOnShowListener {
                if (this@FavoriteFragment.aniShow) {
                    this@FavoriteFragment.view?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.footer_slide_in))
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val poiSelectFavoritesView = inflater.inflate(R.layout.fragment_collection_address, container, false)
        val mainContent = poiSelectFavoritesView.findViewById<RelativeLayout>(R.id.rl_main_content)
        // Type 3 keeps the full height; any other value, or a null callback, takes 13 px (not dp)
        // off.
        val needReduceHeight = if (selectParam?.sharePoiCallback?.showRightAreaType() == 3) {
            0f
        } else {
            13f
        }
        val contentHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            429.5f, poiSelectFavoritesView.resources.displayMetrics)
        // 四舍五入到整数像素
        val roundedHeight = if (contentHeight >= 0f) contentHeight + 0.5f else contentHeight - 0.5f
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (roundedHeight - needReduceHeight).toInt())
        params.gravity = Gravity.BOTTOM
        mainContent.layoutParams = params
        (dialog as? BottomSheetDialog)?.behavior?.isDraggable = false
        favoritesTitle = poiSelectFavoritesView.findViewById(R.id.tv_favorites_title)
        favoritesManager = poiSelectFavoritesView.findViewById(R.id.tv_favorites_manager)
        closeButton = poiSelectFavoritesView.findViewById(R.id.fl_close)
        recyclerView = poiSelectFavoritesView.findViewById(R.id.rv_collect_address_view)
        promptView = poiSelectFavoritesView.findViewById(R.id.poi_favorites_scene_prompt_view)
        guideImage = poiSelectFavoritesView.findViewById(R.id.iv_guide_pic)
        guideTitle = poiSelectFavoritesView.findViewById(R.id.tv_guide_title)
        guideTips = poiSelectFavoritesView.findViewById(R.id.tv_guide_tips)
        closeButton.setOnClickListener {
            AddressTrack.trackFavoritesPoiCk(selectParam, -1)
            dismissAllowingStateLoss(true)
        }
        favoritesManager.visibility = (selectParam?.isShowFavoritesManagerEntrance ?: false).takeIf { it }?.let {
            val lightDrawable = ResourcesCompat.getDrawable(resources, R.drawable.poi_one_address_favorites_light, null)
            // Insets nudge the light icon 1 dp down with 2 dp of right padding, and the arrow 3 dp
            // right and 0.3 dp up.
            val d = InsetDrawable(lightDrawable, 0, 1.dp2px(), 2.dp2px(), 0)
            val arrowDrawable = ResourcesCompat.getDrawable(resources, R.drawable.minibus_url_arrow, null)
            val arrow = InsetDrawable(arrowDrawable, 3f.dp2px().toInt(), (-0.3f).dp2px().toInt(), 0, 0)
            favoritesManager.setCompoundDrawablesWithIntrinsicBounds(d, null, arrow, null)
            favoritesManager.setOnClickListener {
                // Opens the manager screen for a result, then closes this sheet with animation.
                FavoritesManagerActivity.startForResult(requireActivity(), selectParam)
                dismissAllowingStateLoss(true)
            }
            return@let View.VISIBLE
        } ?: View.GONE
        collectionAdapter = CollectionAdapter()
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = collectionAdapter

        collectionAdapter.onItemClickListener = FavoriteItemClickListener(this@FavoriteFragment)
        context?.let {
            val loadingView = PoiSelectListLoadingView(it).apply {
                setHeaderLayoutRes(R.layout.widget_favorites_scene_prompt_view, DpUtil.dp2px(it, 90f))
                setChildLayoutRes(R.layout.poi_one_address_search_list_loading_child_view)
            }
            promptView.setLoadingView(loadingView)
        }
        // Called last, after every lateinit view and the adapter are assigned, because the
        // presenter's callbacks (showLoadingView, updateContentView) touch those fields.
        presenter.loadData(mSwitch)
        return poiSelectFavoritesView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending guide-image load so Glide does not write into a destroyed view.
        context?.also { Glide.with(this).clear(guideImage) }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.also {
            // Window animations are turned off so only the fragment's slide-in and slide-out
            // animations play; the window and the bottom-sheet container go transparent so the
            // layout's own background shows.
            it.setWindowAnimations(0)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
        }
    }

    /**
     * The same visibility goes to all three guide views, and the image loads whenever a context
     * exists, whatever value visible has.
     */
    override fun showGuideView(visible: Int) {
        guideImage.visibility = visible
        guideTitle.visibility = visible
        guideTips.visibility = visible
        if (context != null) {
            Glide.with(this).load("https://img.static.example/static/favorites_guide").into(guideImage)
        }
    }

    override fun showLoadingView() {
        // INVISIBLE rather than GONE keeps the header's layout space while the prompt view shows
        // loading; hideLoadingView restores it.
        favoritesTitle.visibility = View.INVISIBLE
        favoritesManager.visibility = View.INVISIBLE.takeIf { selectParam?.isShowFavoritesManagerEntrance ?: false} ?: View.GONE
        closeButton.visibility = View.INVISIBLE
        promptView.visibility = View.VISIBLE
        promptView.showLoadingView()
    }

    override fun updateContentView(data: List<RpcPoi>) {
        collectionAdapter.updateData(data)
    }

}
