/*
 * Shows a bottom sheet that asks the passenger to confirm or cancel, built from a popup-info
 * object. newInstance packs the title, subtitle, notice strings and banner URL into arguments, and
 * onCreate reads them back with empty defaults. onCreateView binds the views, starts the banner
 * load through Glide, and on the main scope parses the subtitle and notices as JSON off the main
 * thread before rendering them. A button click dismisses the sheet and then forwards to the
 * ConfirmCallback passed to show. onDestroyView clears the image request and cancels the coroutine
 * scope.
 */
package com.didi.sdk.psgroutechooser.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.map.flow.component.push.gson.GsonUtil
import com.didi.map.sdk.assistant.util.Utils
import com.didi.map.sdk.proto.passenger.PsgMultiRoutePopupInfo
import com.didi.sdk.psgroutechooser.R
import com.didi.sdk.psgroutechooser.utils.MViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sdk.poibase.model.ContentAndColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Delegating CoroutineScope to MainScope makes every launch start on the main thread, so coroutine
 * bodies may touch views directly.
 */
class CarPoolStopConfirmationDialog : BottomSheetDialogFragment(), CoroutineScope by MainScope() {

    private lateinit var bannerUrl: String
    private lateinit var titleStr: String
    private lateinit var subtitleStr: String
    private lateinit var noticeList: List<String>
    /**
     * Holds whatever inflateNoticeView returns once the notices are rendered; it is written only
     * inside the launched block.
     */
    private var noticeViews: List<String>? = null
    /**
     * Stays null until show is called, and a click while it is null only dismisses the sheet.
     */
    private var callback: ConfirmCallback? = null

    private lateinit var mIvBanner: ImageView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvSubtitle: TextView
    private lateinit var llNoticeListContainer: LinearLayout
    private lateinit var mBtnCancel: TextView
    private lateinit var mBtnConfirm: TextView

    companion object {
        @JvmStatic
        fun newInstance(popupInfo: PsgMultiRoutePopupInfo): CarPoolStopConfirmationDialog {
            val fragment = CarPoolStopConfirmationDialog()
            val args = Bundle()
            // These keys must match the ones read back in onCreate.
            args.putSerializable("title", popupInfo.title)
            args.putSerializable("subtitle", popupInfo.subtitle)
            args.putStringArrayList("noticeList", ArrayList(popupInfo.noticeList))
            args.putSerializable("backgroundImg", popupInfo.backgroundImg)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val style = R.style.SCarPoolDialogTheme
        setStyle(STYLE_NORMAL, style)
        // Missing arguments fall back to empty values, so every lateinit field is set before
        // onCreateView reads it.
        bannerUrl = arguments?.getString("backgroundImg") ?: ""
        titleStr = arguments?.getString("title") ?: ""
        subtitleStr = arguments?.getString("subtitle") ?: ""
        noticeList = arguments?.getStringArrayList("noticeList") ?: emptyList()
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 创建dialog 并去掉title
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 初始化布局容器,主内容区置底, 禁止拖拽
        val root = inflater.inflate(R.layout.route_carpoolstop_dia_layout, container, false)
        val mainContainer = root.findViewById<LinearLayout>(R.id.ll_main_content)
        // The params are FrameLayout params with BOTTOM gravity, which pins the main content to
        // the bottom of its parent.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM
        mainContainer.layoutParams = params
        (dialog as? BottomSheetDialog)?.behavior?.isDraggable = false

        //初始化view
        mIvBanner = root.findViewById(R.id.iv_banner)
        mTvTitle = root.findViewById(R.id.tv_title)
        mTvSubtitle = root.findViewById(R.id.tv_subtitle)
        llNoticeListContainer = root.findViewById(R.id.ll_notice_list_container)
        mBtnCancel = root.findViewById(R.id.tv_cancel)
        mBtnConfirm = root.findViewById(R.id.tv_confirm)

        // 点击事件透传
        val onClickListener: (View) -> Unit = { v: View -> if (v.id == R.id.tv_confirm) {
                dismissAllowingStateLoss()
                callback?.onConfirmed()
            } else {
                dismissAllowingStateLoss()
                callback?.onCanceled()
            }
        }
        mBtnCancel.setOnClickListener(onClickListener)
        mBtnConfirm.setOnClickListener(onClickListener)

        // 背景图加载
        Glide.with(this).asBitmap().load(bannerUrl).placeholder(R.drawable.bg_dialog_bottom_range_shadow).error(R.drawable.bg_dialog_bottom_range_shadow).into(object : SimpleTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                mIvBanner.adjustViewBounds = false
                mIvBanner.setImageResource(R.drawable.bg_dialog_bottom_range_shadow)
            }
            override fun onLoadStarted(placeholder: Drawable?) {
                mIvBanner.adjustViewBounds = false
                mIvBanner.setImageResource(R.drawable.bg_dialog_bottom_range_shadow)
            }
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                mIvBanner.adjustViewBounds = true
                mIvBanner.setImageBitmap(resource)
            }
        })

        // 耗时的操作
        launch{
            // The title gets an empty attribute list.
            mTvTitle.text = MViewUtils.applyTextAttribute(titleStr, emptyList())
            // If the subtitle does not parse, item is null and applyTextAttribute receives null
            // content and attributes.
            val item = contentColorFromJson(subtitleStr)
            mTvSubtitle.text = MViewUtils.applyTextAttribute(item?.content, item?.contentattribute)
            // Notices that do not parse are dropped; for example, three strings with one invalid
            // yield two rendered rows.
            val noticeListTemp = noticeList.map { contentColorFromJson(it) }.filterNotNull()
            noticeViews = MViewUtils.inflateNoticeView(
                llNoticeListContainer,
                noticeListTemp,
                12f,
                Utils.dp2px(11f),
                Utils.dp2px(11f)
            )
            // The container is made visible only after the rows have been inflated.
            llNoticeListContainer.visibility = View.VISIBLE
        }

        return root
    }

    private suspend fun contentColorFromJson(json: String?): ContentAndColor?{
        // Parsing runs on the IO dispatcher and the caller resumes on the main thread, so the view
        // writes after each call stay on the main thread.
        return withContext(Dispatchers.IO) {
            GsonUtil.objectFromJson(json, ContentAndColor::class.java)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Glide.with on a fragment needs it attached, and this check skips the clear when there is
        // no context.
        if (context != null) {
            Glide.with(this)
                .clear(mIvBanner)
        }
        // Cancelling the scope stops a pending launch block from writing into views after they are
        // destroyed.
        cancel()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Making both the window and the design_bottom_sheet frame transparent lets only the
            // inflated layout's own background show.
            setBackgroundDrawableResource(android.R.color.transparent)
            findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
        }
    }

    fun show(manager: FragmentManager, callback: ConfirmCallback) {
        // show uses a fixed tag, and the callback is assigned right after the transaction is
        // committed.
        super.show(manager, "CarPoolStopConfirmationDialog")
        this.callback = callback
    }

    interface ConfirmCallback {
        fun onConfirmed()
        /**
         * The empty default lets implementers override only onConfirmed.
         */
        fun onCanceled() {}
    }
}
