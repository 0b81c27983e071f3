/*
 * Holds the state and logic behind a bottom-sheet panel that shows one reported road event, with
 * its vote detail, its comments and its comment config. A view layer feeds in arguments, the sheet
 * behavior and the measured animators. It then calls init and the fetch methods. Network results
 * come back through RpcService callbacks and are posted to the MutableLiveData fields for
 * observers. Sheet slide and state callbacks move the title bar and commit layout animators,
 * toggle view visibility, and write window status into the shared omageAttrs map. Every analytics
 * report reads or copies that map.
 */
package com.didi.sdk.keyreport.userexp.viewmodel

import android.animation.ObjectAnimator
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.didi.common.map.util.CollectionUtil
import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.reportparameter.input.FixInfo
import com.didi.sdk.keyreport.tools.CommonUtil
import com.didi.sdk.keyreport.tools.DimenUtil
import com.didi.sdk.keyreport.tools.OmegaUtil
import com.didi.sdk.keyreport.ui.widge.SimpleEventDetailActivity
import com.didi.sdk.keyreport.ui.widge.UglyToast
import com.didi.sdk.keyreport.ui.widge.VoteViewPresenter
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog
import com.didi.sdk.keyreport.unity.EventDetail
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfig
import com.didi.sdk.keyreport.userexp.entry.ExpCommentEntry
import com.didi.sdk.keyreport.userexp.entry.ExpCommentResult
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentEntry
import com.didi.sdk.keyreport.userexp.UserExpCarCircleServiceLocator
import com.didi.sdk.keyreport.userexp.UserExpCommentServiceLocator
import com.didi.sdk.keyreport.userexp.UserParticipationServiceLocator
import com.didi.sdk.keyreport.userexp.repository.UserEXPRepository
import com.didi.sdk.keyreport.userexp.repository.UserExpCarCircleRepository
import com.didi.sdk.keyreport.userexp.repository.UserExpCommentRepository
import com.didi.sdk.keyreport.userexp.view.UserExpReportCallback
import com.didi.sdk.keyreport.userexp.widget.EventWindowContainerV1
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.omega.sdk.Omega
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.sdk.poibase.PoiBaseBamaiLog
import java.io.IOException

/**
 * Setting a MutableLiveData value requires the main thread, so the RPC callbacks here must be
 * delivered on it.
 */
class UserEXPViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        /**
         * 用于获取Arguments的key, 是否全屏显示
         */
        const val PARAM_FULL_SCREEN = "PARAM_FULL_SCREEN"

        /**
         * 用于获取Arguments的key, 是否隐藏导航
         */
        const val PARAM_HIDE_NAVIGATION = "PARAM_HIDE_NAVIGATION"

        /**
         * 用于获取Arguments的key, 需要显示的类型
         */
        const val PARAM_SHOW_TYPE = "PARAM_SHOW_TYPE"

        /**
         * 用于获取Arguments的key, 拓展fix info
         */
        const val PARAM_EXTEND_FIX_INFO = "PARAM_EXTEND_FIX_INFO"

        const val PARAM_KEY_FRAGMENT_NAME = "PARAM_KEY_FRAGMENT_NAME"

    }
    /**
     * Its omageAttrs map is shared analytics state: the vote-detail callback and sheet settling
     * write into it, and basicOmega copies it for each report.
     */
    internal var eventVoteParams: EventVoteParams? = null
    internal var fullscreen: Boolean = false
    internal var isHideNavigation: Boolean = false
    /**
     * Stays -1 when initArguments gets a null Bundle; a Bundle without the key gives 0 instead.
     */
    internal var showType: Int = -1
    internal var extendData: IBottomPopupWindowDialog.ExtendData? = null
    internal var fixInfo: FixInfo? = null
    internal var eventInfo: IBottomPopupWindowDialog.EventInfo? = null
    internal var voteViewPresenter: VoteViewPresenter? = null
    internal var changeListener: IBottomPopupWindowDialog.OnEventVoteViewChangedListener? = null

    //详情页面参数
    internal var isRiskIcon: Boolean = false
    /**
     * Set by init from the screen width; the risk and big-picture heights keep the 146:335 and
     * 188:335 ratios of this width.
     */
    internal var riskPicWidth: Int = 0
    internal var riskPicHeight: Int = 0
    internal var riskEventHeight: Int = 0
    internal var bigPicEventHeight: Int = 0
    private var bigPicHeight: Int = 0

    /**
     * Holds the last vote-detail result even when it is null or has a nonzero errno; only
     * voteDetailResultEvent filters those out.
     */
    internal var mDetailResult: EventVoteDetail? = null
    internal var receiveDetailTime: Long = 0
    private var titleBarHeight: Int = 0
    private var commitLayoutHeight: Int = 0
    private var titleBarAnimator: ObjectAnimator? = null
    private var commitLayoutAnimator: ObjectAnimator? = null
    internal var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * Parsed once per ViewModel. It is null if Gson throws a RuntimeException.
     * fetchExpCommentConfig posts it before the network request, so observers always get a config
     * first.
     */
    internal val DEFAULT_CONFIG = try {
        Gson().fromJson(
            "{\"data\":[{\"type\":\"update\",\"typeText\":\"状态更新\",\"icon\":\"url2\",\"items\":[{\"eventType\":\"common\",\"values\":[\"通行恢复中\"]}]},{\"type\":\"help\",\"typeText\":\"求助\",\"icon\":\"url\",\"items\":[{\"eventType\":\"common\",\"values\":[\"影响通行么？\"]}]},{\"type\":\"boast\",\"typeText\":\"花式夸\",\"icon\":\"url3\",\"items\":[{\"eventType\":\"common\",\"values\":[\"向活雷锋致敬\"]}]}],\"status\":0,\"message\":\"\"}",
            ExpCommentConfig::class.java
        )
    } catch (e: RuntimeException) {
        null
    }

    /**
     * Observers receive a reason string, such as a close-button click or the avoid button, and are
     * expected to dismiss the panel.
     */
    internal val closeEvent = MutableLiveData<String>()
    internal val voteDetailResultEvent = MutableLiveData<EventVoteDetail>()
    internal val expCommentResultEvent = MutableLiveData<ExpCommentEntry>()
    internal val expCommentConfigEvent = MutableLiveData<ExpCommentConfig>()
    internal val expGroupIdEvent = MutableLiveData<String>()
    /**
     * Carries View.GONE or View.VISIBLE as computed by changeViewVisibility.
     */
    internal val changeViewVisibilityEvent = MutableLiveData<Int>()  //显示、隐藏

    /**
     * The three repositories are created on first use from the application, so a ViewModel that
     * never fetches never touches the service locators.
     */
    private val userRepository by lazy {
        UserParticipationServiceLocator.instance().getUserParticipationServiceLocator(application)
    }

    private val expCommentRepository by lazy {
        UserExpCommentServiceLocator.instance().getCommentServiceLocator(application)
    }

    private val expCarCircleRepository by lazy {
        UserExpCarCircleServiceLocator.instance().getCarCircleServiceLocator(application)
    }

    /**
     * The px value of 30dp, added to peekHeight in changeViewVisibility to get the hide threshold.
     */
    private val peekMargin: Int = DimenUtil.dip2px(
        getApplication(),
        30f
    )

    /**
     * Fills the picture and video analytics attributes first, then lets handleGetVoteDetailSuccess
     * decide what observers see.
     */
    val callback = object : RpcService.Callback<EventVoteDetail> {
        override fun onSuccess(result: EventVoteDetail?) {
            PoiBaseBamaiLog.i(
                "UserParticipationViewModel", "DolphinBottomPopup get EventVoteDetail success, %s", if (result == null) "result == null" else result
            )
            mDetailResult = result
            receiveDetailTime = System.currentTimeMillis()

            if (null != result) {
                //urls&videoUrls&status
                var picUrlList: String? = listToString(result.url_list)
                // The joined url_list wins, and the single url is only the fallback; for example,
                // an empty list with url "a" gives "a".
                if (TextUtils.isEmpty(picUrlList)) {
                    picUrlList = result.url
                }

                eventVoteParams?.apply {
                    omageAttrs.put("pic_urls", picUrlList)
                    // pic_status is "2" if there is any video. Otherwise it is "1" if there is a
                    // picture list, a url or a thumbnail, and "0" if there is none of these.
                    // Example: no video and only a thumbnail gives "1".
                    if (!TextUtils.isEmpty(result.video_url)) {
                        //视频
                        omageAttrs.put("pic_status", "2")
                    } else if (!TextUtils.isEmpty(picUrlList) || !TextUtils.isEmpty(result.thumbnail)) {
                        //图片
                        omageAttrs.put("pic_status", "1")
                    } else {
                        //无图片
                        omageAttrs.put("pic_status", "0")
                    }
                    omageAttrs.put("video_urls", result.video_url)
                }

            }

            handleGetVoteDetailSuccess(result)
        }

        override fun onFailure(exception: IOException) {
            PoiBaseBamaiLog.i(
                "UserParticipationViewModel",
                "DolphinBottomPopup get EventVoteDetail onFailure, e:" + exception.message
            )
            // Posting null lets observers treat a failed request the same as an errno error from
            // handleGetVoteDetailSuccess.
            voteDetailResultEvent.value = null
        }

    }

    private val expandedState = 4

    /**
     * Attached and detached by updateStatue, and cleared in onDestroy.
     */
    internal val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // The sheet top pixel is used directly as animator play time, so the bars track the
            // sheet as it moves.
            updateAnimatorPlayTime(bottomSheet.top)
            changeViewVisibility(bottomSheet.height, bottomSheet.top)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            resetBottomBehaviorState(newState, bottomSheet.height, bottomSheet.top)
        }

    }

    /**
     * Hides the views while the visible part of the sheet is taller than the peek height plus margin.
     */
    private fun changeViewVisibility(height: Int, top: Int) {
        // Example: peekHeight 300 and peekMargin 90 give a limit of 390. A sheet 1000 high with
        // top 500 shows 500 px, so the views become GONE. With top 700 it shows 300, so they
        // become VISIBLE.
        bottomSheetBehavior?.let { behavior ->
            val limit = behavior.peekHeight + peekMargin
            if (height - top > limit) {
                changeViewVisibilityEvent.value = View.GONE
            } else {
                changeViewVisibilityEvent.value = View.VISIBLE
            }
        }
    }

    /**
     * Joins with commas and no trailing separator, so ["a","b","c"] gives "a,b,c". A null or empty
     * list gives an empty string.
     */
    private fun listToString(list: List<String>?): String {
        if (list == null || list.isEmpty()) {
            return ""
        }
        return StringBuilder().apply {
            for (i in list.indices) {
                append(list[i])
                if (i < list.size - 1) {
                    append(",")
                }
            }
        }.toString()
    }

    /**
     * Reports the window status once the sheet starts settling.
     */
    private fun resetBottomBehaviorState(newState: Int, height: Int, top: Int) {
        if (newState == BottomSheetBehavior.STATE_SETTLING) {
            if (expandedState == BottomSheetBehavior.STATE_EXPANDED) {
                eventVoteParams?.omageAttrs?.put("window_status", "2")
            } else {
                eventVoteParams?.omageAttrs?.put("window_status", "1")
            }
            // window_status is written into the shared map, so it also appears in later reports
            // and in basicOmega copies.
            OmegaUtil.map_report_window_sw(eventVoteParams?.omageAttrs)
        }
    }

    /**
     * Block events use chat room type 26 and the event id from extendData's vote detail. All other
     * events use type 25 and eventVoteParams' id. Any missing value gives 0.
     */
    fun getEventTypeAndId(): Pair<Int, Long> {
        var chatRoomType = 0
        var eventId: Long = 0

        if (CommonUtil.isBlockEvent(extendData?.eventDetail?.reportType ?: 0)) {
            chatRoomType = 26
            eventId = extendData?.eventVoteDetail?.eventId?.toLong() ?: 0

        } else {
            chatRoomType = 25
            eventId = eventVoteParams?.eventId?.toLong() ?: 0
        }
        return Pair(chatRoomType, eventId)
    }

    /**
     * 点赞
     */
    fun addExpGreat(commentId: String) {
        val (chatRoomType, eventId) = getEventTypeAndId()

        // The request builder's result is asserted non-null, so a null request throws before
        // anything is sent.
        val addGreatRequest = NetworkParameter.getAddGreatRequest(commentId, chatRoomType, fixInfo?.userid)
        expCarCircleRepository.addExpGreat(
            addGreatRequest!!,
            expGreatCallback()
        )
    }

    /**
     * 取消点赞
     */
    fun delExpGreat(commentId: String) {
        val (chatRoomType, eventId) = getEventTypeAndId()

        val delGreatRequest = NetworkParameter.getDelGreatRequest(commentId, chatRoomType, fixInfo?.userid)
        expCarCircleRepository.delExpGreat(
            delGreatRequest!!,
            expGreatCallback()
        )
    }

    /**
     * Like and unlike results are ignored on both success and failure, so the view gets no
     * feedback from these calls.
     */
    private fun expGreatCallback() = object : RpcService.Callback<ExpPostCommentEntry> {
        override fun onSuccess(result: ExpPostCommentEntry?) {

        }

        override fun onFailure(exception: IOException?) {

        }
    }

    /**
     * Removing the sheet callback stops slide events from driving animators and analytics after
     * the view is gone.
     */
    fun onDestroy() {
        bottomSheetBehavior?.setBottomSheetCallback(null)
        titleBarAnimator = null
        commitLayoutAnimator = null
        voteViewPresenter?.destroy()
        eventInfo = null
    }

    internal fun init() {
        riskPicWidth =
            CommonUtil.getScreenWidthWithoutCathe(getApplication()) - DimenUtil.dip2px(
                getApplication(), 2 * 20f
            )
        // Example: a screen 1080 wide with 40dp as 120px gives riskPicWidth 960. Then
        // riskPicHeight is 960*146/335, about 418.39, truncated to 418, and bigPicHeight is
        // 960*188/335, about 538.75, truncated to 538.
        riskPicHeight = (riskPicWidth * 146f / 335f).toInt()
        bigPicHeight = (riskPicWidth * 188f / 335f).toInt()
        // Each event height is a fixed dp block converted to px, plus its picture height.
        riskEventHeight = DimenUtil.dip2px(getApplication(), 12 + 20 + 61.5f) + riskPicHeight
        bigPicEventHeight = DimenUtil.dip2px(getApplication(), 12 + 20 + 81.5f) + bigPicHeight
        // voteViewPresenter must be assigned before init; if it is null, these setup calls are
        // skipped.
        voteViewPresenter?.setUserExp(true)
        voteViewPresenter?.setMessageId(extendData?.eventVoteDetail?.eventId)
        voteViewPresenter?.setOnReportCallback(UserExpReportCallback(this))

    }

    /**
     * 处理参数
     * @param arguments Bundle
     */
    internal fun initArguments(arguments: Bundle?) {
        if (arguments != null) {
            fullscreen = arguments.getBoolean(PARAM_FULL_SCREEN, false)
            isHideNavigation = arguments.getBoolean(PARAM_HIDE_NAVIGATION, false)
            showType = arguments.getInt(PARAM_SHOW_TYPE, 0)
            // A serializable value of any other type leaves fixInfo null, and the user-exp token
            // is then set to null.
            val fixInfoArgument = arguments.getSerializable(PARAM_EXTEND_FIX_INFO)
            this.fixInfo =
                if (fixInfoArgument is FixInfo) fixInfoArgument else null
            CommonUtil.setUserExpToken(if(fixInfo != null) fixInfo!!.token else null)
        }
    }

    internal fun updateAnimatorPlayTime(playTime: Int) {
        // Example: titleBarHeight 150 and sheet top 50 give play time 100 of 150. Any top of 150
        // or more, or below 0, resets it to 0, the -150 start value where the bar is above its
        // place.
        if (playTime in 0 until titleBarHeight) {
            titleBarAnimator?.currentPlayTime = (titleBarHeight - playTime).toLong()
        } else {
            titleBarAnimator?.currentPlayTime = 0
        }
        // The commit layout uses its own height as the range, so the two bars can be at different
        // points for the same top.
        if (playTime in 0 until commitLayoutHeight) {
            commitLayoutAnimator?.currentPlayTime = (commitLayoutHeight - playTime).toLong()
        } else {
            commitLayoutAnimator?.currentPlayTime = 0
        }

    }

    internal fun getEventWindowActionListener(
        eventDetail: EventDetail?,
        eventType: String?
    ): EventWindowContainerV1.OnEventWindowActionListener {

        return object : EventWindowContainerV1.OnEventWindowActionListener {
            override fun onTitleCloseBtnClick(btnClose: View) {
                closeEvent.value = "close button click"
            }

            override fun onReportDescPicShow() {
                OmegaUtil.map_report_window_pic_sw(eventVoteParams?.omageAttrs)
            }

            /**
             * Returns true only when the detail page was opened. False means no detail, no media,
             * or no eventVoteParams.
             */
            override fun onReportDescClick(reportDescContainer: View): Boolean {
                if (eventDetail == null) {
                    return false
                }
                var hasPic =
                    !CollectionUtil.isEmpty(eventDetail.picUrlList)
                // For showType 4 only the picture list or a video counts as media. Other types
                // also accept the single url.
                if (showType == 4) {
                    hasPic = hasPic or !TextUtils.isEmpty(eventDetail.videoUrl)
                } else {
                    hasPic = hasPic or !TextUtils.isEmpty(eventDetail.url) or !TextUtils.isEmpty(
                        eventDetail.videoUrl
                    )
                }
                if (hasPic && eventVoteParams != null) {
                    val context = reportDescContainer.context.applicationContext
                    val intent = Intent(
                        context,
                        SimpleEventDetailActivity::class.java
                    )
                    intent.putExtra("fixInfo", fixInfo)
                    intent.putExtra("eventId", eventVoteParams!!.eventId)
                    intent.putExtra("EventDetail", eventDetail)
                    intent.putExtra("autoShow", eventVoteParams!!.isAutoShow)
                    intent.putExtra(
                        "autoclose_time",
                        eventVoteParams!!.window_detail_autoclose_time
                    )
                    intent.putExtra("omageAttrs", eventVoteParams!!.omageAttrs)
                    // The context is the application context, not an Activity, so the new-task
                    // flag is needed to start the activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    OmegaUtil.map_report_window_pic_ck(eventVoteParams!!.omageAttrs)

                    // The panel closes only if it is collapsed; an expanded panel stays open
                    // behind the detail page.
                    if (eventVoteParams!!.autoDismissWhenGotoEventDetailPage) {
                        if(bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED){
                            closeEvent.value = "autoDismissWhenGotoEventDetailPage"
                        }
                    }
                    changeListener?.onShowEventDetail(eventVoteParams!!.eventId)

                    return true
                }
                return false
            }

            override fun onAvoidEventClick() {
                eventVoteParams?.apply {
                    PoiBaseBamaiLog.i(
                        "UserParticipationViewModel", "click try avoid button, event id = $eventId"
                    )
                    OmegaUtil.map_report_event_avoidance_ck(omageAttrs)
                    // A null eventType falls back to a fixed default label; the panel is closed
                    // afterwards even when eventVoteParams is null.
                    changeListener?.onAvoidEventClick(eventId, eventIconIndex, eventType ?: "事故")

                }
                closeEvent.value = "click avoid event button"
            }

            override fun getPanelState(): Int {
                return bottomSheetBehavior?.state ?: BottomSheetBehavior.STATE_COLLAPSED
            }

            override fun onChangePanel(state: Int) {
                // Always expands, whatever state is passed in. Only state 1 also sends the comment
                // click report.
                updateStatue(BottomSheetBehavior.STATE_EXPANDED)

                if (state == 1) {
                    val basicParams = basicOmega()
                    basicParams["function_type"] = "1"
                    OmegaUtil.pub_map_eology_comment_ck(basicParams)
                }
            }

            /**
             * True only while the sheet is collapsed; without a behavior it is false.
             */
            override fun isShowAutoClose(): Boolean {
                return bottomSheetBehavior?.let { bf ->
                    bf.state == BottomSheetBehavior.STATE_COLLAPSED
                } ?: false
            }

        }

    }

    /**
     * The state is set with the callback detached and then reattached. This way, callback calls
     * made during the assignment itself skip the animator, visibility and window-status handling.
     */
    internal fun updateStatue(state: Int) {
        bottomSheetBehavior?.let { bottomSheetBehavior ->
            bottomSheetBehavior.setBottomSheetCallback(null)
            bottomSheetBehavior.state = state
            bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback)
        }
    }

    /**
     * A null result and a nonzero errno both post null, so observers only ever receive a
     * successful detail.
     */
    internal fun handleGetVoteDetailSuccess(result: EventVoteDetail?) {
        voteDetailResultEvent.value = if (result == null || result.errno != 0) {
            null
        } else result
    }

    /**
     * Has no effect until bottomSheetBehavior is set.
     */
    internal fun setPanelPeekHeight(height: Int) {
        bottomSheetBehavior?.peekHeight = height
    }

    internal fun setTitleBarAnimator(
        animator: ObjectAnimator,
        titleBarMeasuredHeight: Int
    ) {
        // The duration is reset to 0 first. A negative measured height leaves it at 0 and keeps
        // the previous titleBarHeight.
        titleBarAnimator = animator
        titleBarAnimator?.duration = 0
        // Each new animator gets its values and duration from a non-negative measured height. The
        // bar slides from -height to 0, coming in from above.
        if (titleBarMeasuredHeight >= 0) {
            titleBarHeight = titleBarMeasuredHeight
            titleBarAnimator?.apply {
                setFloatValues(-titleBarHeight.toFloat(), 0f)
                duration = titleBarHeight.toLong()
                currentPlayTime = 0
            }
        }
    }

    /**
     * Mirrors setTitleBarAnimator, but the layout moves from +height to 0, so it comes in from
     * below.
     */
    internal fun setCommitLayoutAnimator(animator: ObjectAnimator, commitLayoutMeasuredHeight: Int) {
        commitLayoutAnimator = animator
        commitLayoutAnimator?.duration = 0
        if (commitLayoutMeasuredHeight >= 0) {
            commitLayoutHeight = commitLayoutMeasuredHeight
            commitLayoutAnimator?.apply {
                setFloatValues(commitLayoutHeight.toFloat(), 0f)
                duration = commitLayoutHeight.toLong()
                currentPlayTime = 0
            }
        }
    }

    /**
     * Passes titleBarHeight as the top, which is outside the title range, so the title animator
     * returns to play time 0, its hidden start value.
     */
    fun hideAnimContainer() {
        updateAnimatorPlayTime(titleBarHeight)
    }

    /**
     * Top 0 gives the full duration to each animator with a positive height, which puts both bars
     * at their final value 0.
     */
    fun showAnimContainer() {
        updateAnimatorPlayTime(0)
    }

    fun fetchEventVoteDetail() {
        val fetchEventVoteDetailParameter = NetworkParameter.getEventDetailParameter(
            fixInfo,
            eventVoteParams?.eventId, getApplication()
        )
        // Results go to the shared callback, which records mDetailResult and receiveDetailTime
        // before posting.
        userRepository.fetchEventVoteDetail(
            fetchEventVoteDetailParameter!!,
            callback
        )
    }

    fun fetchExpCommentList() {
        val (chatRoomType, eventId) = getEventTypeAndId()

        val fetchCommentParameter = NetworkParameter.getFetchCommentParameter(fixInfo, eventId, chatRoomType)
        expCommentRepository.fetchCommentList(
            fetchCommentParameter!!,
            object : RpcService.Callback<ExpCommentResult> {
                override fun onSuccess(result: ExpCommentResult?) {
                    PoiBaseBamaiLog.d(
                        "UserParticipationViewModel",
                        "fetchExpCommentList onSuccess $result"
                    )
                    // A null result or null data posts null, the same as a failure.
                    expCommentResultEvent.value = result?.data
                }

                override fun onFailure(exception: IOException?) {
                    PoiBaseBamaiLog.d(
                        "UserParticipationViewModel",
                        "fetchExpCommentList onFailure ${exception?.message}"
                    )
                    // Error type "1" marks a comment-list failure in the error report;
                    // postExpComment uses "3".
                    expCommentResultEvent.value = null

                    val basicParams = basicOmega()
                    basicParams["error_type"] = "1"
                    OmegaUtil.pub_map_ecology_comment_error_stat_bt(basicParams)
                }
            })
    }

    fun fetchExpCommentConfig() {
        var isFailure = true
        expCommentConfigEvent.value = DEFAULT_CONFIG
        val fetchCommentConfigParameter = NetworkParameter.getFetchCommentConfigParameter(
            fixInfo?.token
        )
        expCommentRepository.fetchCommentConfig(
            fetchCommentConfigParameter!!,
            object : RpcService.Callback<ExpCommentConfig> {
                override fun onSuccess(result: ExpCommentConfig?) {
                    // A null result from the server replaces the default config with null.
                    expCommentConfigEvent.value = result
                    isFailure = false
                    PoiBaseBamaiLog.i(
                        "UserParticipationViewModel",
                        "fetchExpCommentConfig onSuccess"
                    )
                }

                // If the request fails, the default config posted before it stays the current
                // value.
                override fun onFailure(exception: IOException?) {
                    PoiBaseBamaiLog.d(
                        "UserParticipationViewModel",
                        "fetchExpCommentConfig onFailure ${exception?.message}"
                    )
                    try {
                        if (!isFailure) {
                            expCommentConfigEvent.value = DEFAULT_CONFIG
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    /**
     * The comment goes to the car-circle repository, not the comment repository that fetches the
     * list.
     */
    fun postExpComment(content: String) {
        val (chatRoomType, eventId) = getEventTypeAndId()

        val postCommentRequest = NetworkParameter.getPostCommentRequest(
            content, eventId,
            chatRoomType
        )
        expCarCircleRepository.postExpComment(
            postCommentRequest!!,
            object : RpcService.Callback<ExpPostCommentEntry> {
                override fun onSuccess(result: ExpPostCommentEntry?) {
                    // Success needs a non-null result with errno 0. Any other result shows the
                    // same error toast as a network failure.
                    if (result != null && result.errno == 0) {
                        UglyToast.showShortCompleted(
                            getApplication(), "已提交，审核通过后即可在评论区查看", true
                        )
                        PoiBaseBamaiLog.i("UserParticipationViewModel", "postExpComment onSuccess")
                    } else {
                        PoiBaseBamaiLog.i(
                            "UserParticipationViewModel",
                            "postExpComment fail ${result?.errmsg}"
                        )
                        UglyToast.showShortError(
                            getApplication(), "网络异常，发送失败，请稍后重试", true
                        )
                    }
                }

                override fun onFailure(exception: IOException?) {
                    val map = basicOmega()
                    map["error_type"] = "3"
                    OmegaUtil.pub_map_ecology_comment_error_stat_bt(map)
                    UglyToast.showShortError(getApplication(), "网络异常，发送失败，请稍后重试", true)
                    PoiBaseBamaiLog.i(
                        "UserParticipationViewModel",
                        "postExpComment onFailure ${exception?.message}"
                    )
                }
            })
    }


    /**
     * Returns a new map, so keys added by callers, such as error_type or function_type, do not
     * change the shared omageAttrs. Without eventVoteParams it is empty.
     */
    internal fun basicOmega(): HashMap<String, String> {
        val params = HashMap<String, String>()
        eventVoteParams?.apply {
            omageAttrs?.apply {
                params.putAll(this)
            }
        }
        return params
    }

    /**
     * Sends only the event key, with none of the omageAttrs attributes.
     */
    internal fun sendOmega(key: String) {
        Omega.trackEvent(key)
    }
}
