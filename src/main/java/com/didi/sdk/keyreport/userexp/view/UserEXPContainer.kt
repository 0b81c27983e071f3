package com.didi.sdk.keyreport.userexp.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.didi.sdk.keyreport.R
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.ui.widge.VoteViewLayout
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail
import com.didi.sdk.keyreport.userexp.entry.ExpCommentEntry
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPViewModel
import com.didi.sdk.keyreport.userexp.widget.EventWindowContainerV1
import com.didi.sdk.keyreport.userexp.widget.ExpCommentView
import com.didi.sdk.keyreport.tools.CommonUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom sheet of the road-event popup: the event window on top and the users' comments below.
 * It drives the sheet (peek height = the event window, title and commit bars slide in as it
 * expands), asks the model for the event detail and the comments, and closes the popup after the
 * auto-close time while the sheet stays collapsed.
 */
class UserEXPContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    private val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val eventWindow = EventWindowContainerV1(context)
    private val commentView = ExpCommentView(context)
    private val handler = Handler(Looper.getMainLooper())
    private var viewModel: UserEXPViewModel? = null
    private var voteViewLayout: VoteViewLayout? = null
    private var params: EventVoteParams? = null
    private var nightMode = false
    private var paused = false

    /** True from showDialog until the event detail answer arrived. */
    var isLoading = false
        private set

    /** Visibility of the comment part. */
    var containerVisibility: Int
        get() = commentView.visibility
        set(value) {
            commentView.visibility = value
        }

    private val autoCloseTask = Runnable {
        val vm = viewModel ?: return@Runnable
        if (vm.bottomSheetBehavior?.state != BottomSheetBehavior.STATE_EXPANDED) {
            vm.closeEvent.value = "auto close"
        }
    }

    init {
        isFillViewport = true
        content.addView(eventWindow, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        content.addView(commentView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Binds the sheet behaviour of this view and the bars that slide in as the sheet expands. */
    fun init(viewModel: UserEXPViewModel, titleBar: View, commitLayout: View) {
        this.viewModel = viewModel
        val behavior = BottomSheetBehavior.from(this)
        behavior.setBottomSheetCallback(viewModel.bottomSheetCallback)
        viewModel.bottomSheetBehavior = behavior
        commentView.setOnItemGreatClickListener { entry, great ->
            val id = entry.comment_id.toString()
            if (great) viewModel.addExpGreat(id) else viewModel.delExpGreat(id)
        }
        post {
            viewModel.setTitleBarAnimator(ObjectAnimator.ofFloat(titleBar, "translationY", 0f), titleBar.measuredHeight)
            viewModel.setCommitLayoutAnimator(ObjectAnimator.ofFloat(commitLayout, "translationY", 0f), commitLayout.measuredHeight)
            viewModel.hideAnimContainer()
        }
    }

    /** Shows the event of params, then loads its detail, the comments and the quick-comment config. */
    fun showDialog(
        params: EventVoteParams?, fullscreen: Boolean, isHideNavigation: Boolean, showType: Int,
        extendData: IBottomPopupWindowDialog.ExtendData?, voteViewLayout: VoteViewLayout
    ) {
        val vm = viewModel ?: return
        this.params = params
        this.voteViewLayout = voteViewLayout
        vm.eventInfo = params?.let { IBottomPopupWindowDialog.EventInfo(it.eventId, it.subId, false) }
        vm.changeListener = params?.listener
        val eventDetail = extendData?.eventDetail
        val eventType = eventDetail?.reportTypeServer
        eventWindow.setEventDetail(
            eventDetail, eventType, params?.isShowAvoidButton == true,
            context.getString(R.string.report_user_exp_avoid), context.getString(R.string.report_user_exp_comment)
        )
        eventWindow.setOnEventWindowActionListener(vm.getEventWindowActionListener(eventDetail, eventType))
        extendData?.eventVoteDetail?.let { eventWindow.setVoteDetail(it) }
        eventWindow.post { vm.setPanelPeekHeight(eventWindow.height) }
        isLoading = true
        voteViewLayout.visibility = GONE
        vm.fetchEventVoteDetail()
        vm.fetchExpCommentList()
        if (params?.isSupportQuickComment == true) {
            vm.fetchExpCommentConfig()
        }
        resetCountDownTime()
    }

    /** The event detail answer (null on failure): the event window is filled and the vote shows. */
    fun voteDetailResult(detail: EventVoteDetail?) {
        isLoading = false
        eventWindow.setVoteDetail(detail)
        if (detail != null) {
            voteViewLayout?.visibility = VISIBLE
        }
    }

    fun expCommentResult(entry: ExpCommentEntry?) {
        if (entry != null) {
            commentView.setData(entry)
        }
    }

    /** Restarts the auto-close time (the detail time once the user interacted). */
    fun resetCountDownTime() {
        handler.removeCallbacks(autoCloseTask)
        val p = params ?: return
        if (!p.isAutoClose || paused) {
            return
        }
        val seconds = if (p.isAutoShow) p.window_autoclose_time else p.window_detail_autoclose_time
        if (seconds > 0) {
            handler.postDelayed(autoCloseTask, seconds * 1000L)
        }
    }

    fun onPause() {
        paused = true
        handler.removeCallbacks(autoCloseTask)
    }

    fun onResume() {
        paused = false
        resetCountDownTime()
    }

    fun scrollTop() {
        smoothScrollTo(0, 0)
    }

    fun setDayNightMode(nightMode: Boolean) {
        this.nightMode = nightMode
    }

    fun handleViewForDayNightMode() {
        setBackgroundColor(if (nightMode) Color.parseColor("#091421") else Color.WHITE)
        eventWindow.setDayNightMode(nightMode)
        CommonUtil.setIsNightMode(nightMode)
    }

    fun releaseEventDetailViewContainer() {
        handler.removeCallbacks(autoCloseTask)
        eventWindow.release()
    }
}
