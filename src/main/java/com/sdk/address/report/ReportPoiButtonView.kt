/*
 * Shows a bar for a place search screen with an add action, a report action and an optional
 * feedback section with a red-dot badge. A caller fills a ShowParamBuilder and passes it to
 * showReportButton. That method copies the builder values into this view's fields, shows the add
 * and report flows, wires the click handlers and syncs red dots with a SoftkeyboardHeadView;
 * hideReportButton clears part of that state again. The feedback section opens a FeedbackDialog
 * that showFeedbackDialog creates lazily; its success callback either offers an AI search prompt
 * or shows a toast, then drops the dialog. EnterVisibleHelper calls onVisibleCharged to send
 * exposure tracking built from whatever showReportButton last stored.
 */
package com.sdk.address.report

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.VirtualLayout
import androidx.fragment.app.FragmentActivity


import com.didi.hawaii.log.HWLog
import com.didi.sdk.apm.SystemUtils
import com.didi.sdk.keyreport.tools.ApolloUtil
import com.didi.sdk.keyreport.unity.fromserver.ReportResult
import com.didi.sdk.util.ToastHelper
import com.didi.sdk.view.dialog.AlertDialogFragment
import com.didichuxing.foundation.rpc.RpcService
import com.didi.sdk.keyreport.ReportEntry
import com.sdk.address.R
import com.sdk.address.address.AddressTrack
import com.sdk.address.address.AiSearchTrackUtil
import com.sdk.address.address.bottom.OnAddressSelectedListener
import com.sdk.address.address.viewstack.util.DidiAddressApi
import com.sdk.address.report.feedback.FeedDialogConfig
import com.sdk.address.report.feedback.FeedbackDialog
import com.sdk.address.util.PoiSelectUtils
import com.sdk.address.util.PoiSelectorAddressTrack
import com.sdk.address.util.isNotNullOrEmpty
import com.sdk.address.widget.SoftkeyboardHeadView
import com.sdk.address.widget.accessHelper.resize
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.data.storage.PoiBaseLibDataManger
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.util.AiSearchHelper

import java.io.IOException

class ReportPoiButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), EnterVisibleHelper.IVisibleChargedListener {
    /**
     * 获取添加文字
     *
     * @return  TextView
     */
    val addTextView: TextView

    /**
     * 获取上报文字
     *
     * @return  TextView
     */
    val reportTextView: TextView
    /**
     * Looked up in showReportButton and null until then, so setReportButtonBackgroundResource does
     * nothing before the first show.
     */
    private var reportFlowLayout: VirtualLayout? = null
    val centerDivider: View
    val feedbackBottomView: ViewGroup
    val redDotImage: ImageView
    /**
     * Created lazily by showFeedbackDialog and reused across taps until a successful report sets
     * it back to null.
     */
    var feedbackDialog: FeedbackDialog? = null
    /**
     * Entry type copied from the builder; 1 makes the whole view clickable and maps the tracking
     * code to 0 and fromWhere to from_sug, while any other value gives 7 and from_rec.
     */
    private var type = 0
    /**
     * searchId and addresses come from the builder in showReportButton and are cleared by
     * hideReportButton; addresses go unchanged to the report page.
     */
    private var searchId: String? = null
    private var addresses: ArrayList<RpcPoi>? = null
    /**
     * Unlike searchId and addresses, this is kept after hideReportButton, so tracking and dialog
     * callbacks still read the last value set.
     */
    private var poiSelectParam: PoiSelectParam<*, *>? = null

    /**
     * 获取选择回调
     *
     * @return  OnAddressSelectedListener
     */
    var onAddressSelectedListener: OnAddressSelectedListener? = null
        private set

    /**
     * Inflates the layout into this view and caches its children; the three icons are given the
     * current font scale through resize, and EnterVisibleHelper is told to report visibility
     * changes back through onVisibleCharged.
     */
    init {
        setBackgroundResource(R.drawable.sug_wrong_report_button_bg)
        inflate(context, R.layout.view_wrong_report_button, this)
        addTextView = findViewById<View>(R.id.wrong_report_addTv) as TextView
        reportTextView = findViewById<View>(R.id.wrong_report_reportContent) as TextView
        val addIcon = findViewById<View>(R.id.wrong_report_addIcon) as ImageView
        val reportIcon = findViewById<View>(R.id.wrong_report_reportIcon) as ImageView
        val reportIconV2 = findViewById<View>(R.id.wrong_report_reportIconV2) as ImageView
        val enterVisibleHelper = EnterVisibleHelper(this@ReportPoiButtonView)
        enterVisibleHelper.setOnVisibleChargedListener(this)
        addIcon.resize(resources.configuration.fontScale)
        reportIcon.resize(resources.configuration.fontScale)
        reportIconV2.resize(resources.configuration.fontScale)
        centerDivider = findViewById(R.id.wrong_report_center_divider1)
        feedbackBottomView = findViewById(R.id.sug_feedback_bottom)
        redDotImage = findViewById<View>(R.id.iv_feedback_red_dot_bottom) as ImageView
    }

    /**
     * 设置上报按钮背景样式
     */
    private fun setReportButtonBackgroundResource(resId: Int) {
        if (reportFlowLayout != null) {
            reportFlowLayout!!.setBackgroundResource(resId)
        }
    }

    /**
     * 遮罩开关
     *
     * @return 遮罩开关
     */
    fun getFeedbackLayoutVisibility(): Int {
        // Reads the bottom view that setFeedbackLayoutVisibility changes together with
        // centerDivider and FeedDialogConfig.
        return feedbackBottomView.visibility
    }

    /**
     * 隐藏正确错误按钮
     */
    fun hideReportButton() {
        // Clears per-search state and the whole-view click listener; the listeners on the add
        // flow, report flow and feedback view stay attached.
        searchId = null
        addresses = null
        visibility = GONE
        setOnClickListener(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Only a true value sends tracking. One show event always goes out with code 0 when type is 1
     * and 7 otherwise, so type 2 gives 7; a second event with code 6 follows only while the add
     * flow is visible.
     */
    override fun onVisibleCharged(isVisibleCharged: Boolean) {
        if (isVisibleCharged) {
            // uid is null when there is no poiSelectParam or it has no user info callback.
            val uid: String? =
                if (poiSelectParam != null && poiSelectParam!!.getUserInfoCallback != null) poiSelectParam!!.getUserInfoCallback!!.getUid() else null
            AddressTrack.trackReportButtonShow(
                uid,
                searchId,
                if (type == 1) 0 else 7,
                type
            )
            if (findViewById<VirtualLayout>(R.id.wrong_report_flow_add).visibility == VISIBLE) {
                AddressTrack.trackReportButtonShow(
                    uid,
                    searchId,
                    6,
                    type
                )
            }
        }
    }

    /**
     * 设置遮罩显示和隐藏
     *
     * @param visibility 显示和隐藏
     */
    fun setFeedbackLayoutVisibility(visibility: Int) {
        // Short strings are chosen only for a visible feedback section in en-US; hiding the
        // section, or any other language, restores the full strings.
        if (visibility == View.VISIBLE && "en-US" == FeedDialogConfig.lang) {
            addTextView.text = context.getString(R.string.poi_one_address_add_address_short)
            reportTextView.text = context.getString(R.string.poi_one_address_report_wrong_short)
        } else {
            addTextView.text = context.getString(R.string.poi_one_address_add_address)
            reportTextView.text = context.getString(R.string.poi_one_address_report_wrong)
        }
        // The middle-rounded selector is used while feedback shows and the right-rounded one
        // otherwise; this has no effect while reportFlowLayout is still null.
        setReportButtonBackgroundResource(
            if (visibility == View.VISIBLE
            ) R.drawable.report_poi_button_middle_round_selector else R.drawable.report_poi_button_right_round_selector
        )
        centerDivider.visibility = visibility
        feedbackBottomView.visibility = visibility
        FeedDialogConfig.feedbackVisible = visibility
    }

    /**
     * 直接设置添加或者上报点击错误
     * @param hostActivity
     * @param keyboardHeadView
     */
    fun showFeedbackDialog(hostActivity: Activity?, keyboardHeadView: SoftkeyboardHeadView? = null) {
        // Returns at once when PoiSelectUtils.isFastClick reports a rapid repeat tap.
        if (PoiSelectUtils.isFastClick()) {
            return
        }
        val reportConfig = ApolloUtil.getFeedbackConfig(context, "", false)
        // Nothing happens without a host activity, a non-empty group map in the feedback config
        // and a poiSelectParam.
        if (hostActivity != null && reportConfig.groups != null && !reportConfig.groups.isEmpty() && poiSelectParam != null) {
            PoiSelectorAddressTrack.trackSugFeedbackCk(poiSelectParam!!.addressType)
            // Maps the language to a group key: zh-CN gives CN, en-US gives EN, and every other
            // value, including null, gives TC. The key is expected to exist in groups, since the
            // lookup below uses !!.
            val type: String =
                if ("zh-CN" == FeedDialogConfig.lang) "CN" else if ("en-US" == FeedDialogConfig.lang) "EN" else "TC"
            // The dialog is built only once; later taps reuse it with the searchId and groups
            // captured when it was created.
            if (feedbackDialog == null) {
                feedbackDialog = FeedbackDialog(
                    hostActivity,
                    poiSelectParam,
                    searchId,
                    reportConfig.groups[type]!!.toList(),
                    object : RpcService.Callback<ReportResult> {
                        // The AI prompt appears only when isShowAi is set, the query is not
                        // contained in the AI search query, the dialog still exists and its
                        // current report type equals 52000. Every other combination shows the
                        // success toast.
                        override fun onSuccess(reportResult: ReportResult?) {
                            if (poiSelectParam != null && poiSelectParam!!.isShowAi) {
                                val dhlQuery = AiSearchHelper.getInstance().getAiSearchQuery()
                                if (!dhlQuery.contains(poiSelectParam?.query)) {
                                    if (feedbackDialog != null) {
                                        val reportType = feedbackDialog!!.currentReportType
                                        if (reportType != null && reportType.equals("52000")) {
                                            AiSearchTrackUtil.trackMapWycSugAiButtonSW(
                                                context,
                                                "ugc_popup",
                                                poiSelectParam?.addressType,
                                                ""
                                            )
                                            // A host that is not a FragmentActivity leaves this
                                            // null, and the alert built below is then never shown.
                                            val activityForDialogFragment =
                                                hostActivity as? FragmentActivity
                                            // 弹窗继续询问是否走ai search
                                            val aialertDialog =
                                                AlertDialogFragment.Builder(hostActivity)
                                                    .setTitle(hostActivity.getString(R.string.poi_one_addderss_feedback_success))
                                                    .setMessage(hostActivity.getString(R.string.poi_one_addderss_feedback_success_content))
                                                    .setPositiveButton(
                                                        hostActivity.getString(R.string.poi_one_addderss_ai_search),
                                                        object : AlertDialogFragment.OnClickListener {
                                                            override fun onClick(
                                                                dialog: AlertDialogFragment?,
                                                                which: View?
                                                            ) {
                                                                // Dismisses the alert, tracks the confirm tap, then
                                                                // hands poiSelectParam to the listener that
                                                                // showReportButton stored.
                                                                dialog?.dismiss()
                                                                AiSearchTrackUtil.trackMapWycSugAiSearchButtonCk(
                                                                    "ugc_popup"
                                                                ) //确定
                                                                onAddressSelectedListener?.onAiSearchClick(
                                                                    poiSelectParam
                                                                )
                                                            }
                                                        })
                                                    .setNegativeButton(R.string.poi_one_addderss_ai_search_cancel, null)
                                                    .setPositiveButtonDefault()
                                                    .setDefaultButtonTxtColor(R.color.poi_one_address_transnational_alert_confirm_text)
                                                    .setCancelable(true)
                                                    .create()
                                            val dialogFragmentManager =
                                                activityForDialogFragment?.getSupportFragmentManager()
                                            if (dialogFragmentManager != null) {
                                                aialertDialog.show(dialogFragmentManager,
                                                    "ai_search feedback success")
                                                HWLog.i("ai_search",
                                                    "ai_search show feedback dialog")
                                            }
                                        } else {
                                            ToastHelper.showShortCompleted(
                                                hostActivity,
                                                getContext().getString(R.string.poi_one_address_sug_feedback_succeed)
                                            )
                                        }
                                    } else {
                                        ToastHelper.showShortCompleted(
                                            hostActivity,
                                            getContext().getString(R.string.poi_one_address_sug_feedback_succeed)
                                        )
                                    }
                                } else {
                                    ToastHelper.showShortCompleted(
                                        hostActivity,
                                        getContext().getString(R.string.poi_one_address_sug_feedback_succeed)
                                    )
                                }
                            } else {
                                ToastHelper.showShortCompleted(
                                    hostActivity,
                                    getContext().getString(R.string.poi_one_address_sug_feedback_succeed)
                                )
                            }
                            // Cleared after every success, so the next tap builds a fresh dialog
                            // with the current searchId; the failure path leaves it set for reuse.
                            feedbackDialog = null
                        }

                        override fun onFailure(e: IOException) {
                            ToastHelper.showShortError(
                                hostActivity,
                                getContext().getString(R.string.poi_one_address_sug_feedback_failed)
                            )
                        }
                    })
            }
            if (feedbackDialog != null) {
                SystemUtils.showDialog(feedbackDialog)
            }
            // Opening the dialog marks the feedback red dot as seen once per uid and hides it both
            // here and in the keyboard header; with no uid nothing is stored and the dots stay as
            // they were.
            var uid =
                if (poiSelectParam == null || poiSelectParam!!.getUserInfoCallback == null) null else poiSelectParam!!.getUserInfoCallback!!.getUid()
            if (isNotNullOrEmpty(uid)) {
                uid =
                    if (poiSelectParam != null && poiSelectParam!!.getUserInfoCallback != null) poiSelectParam!!.getUserInfoCallback!!.getUid() else null
                if (!PoiBaseLibDataManger.getInstance().getHasShowFeedbackRedDot(uid)) {
                    PoiBaseLibDataManger.getInstance().setHasShowFeedbackRedDot(uid)
                    redDotImage.visibility = GONE
                    keyboardHeadView?.setRedDotViewVisibility(GONE)
                }
            }
        }
    }

    /**
     * 地址纠错开关
     *
     * @param builder           参数传入
     */
    fun showReportButton(
        builder: ShowParamBuilder,
        keyboardHeadView: SoftkeyboardHeadView?
    ) {
        // Returns before touching any state when there is no host activity or reporting is off for
        // the current language, so the view keeps whatever it showed before.
        if (builder.hostActivity == null) {
            return
        }
        if (!PoiSelectUtils.enableReportErrorByLanguage()) {
            return
        }
        // These values are read later by the click handlers, the feedback dialog and visibility
        // tracking.
        poiSelectParam = builder.poiSelectParam
        searchId = builder.searchId
        addresses = builder.addresses
        type = builder.type
        onAddressSelectedListener = builder.onAddressSelectedListener
        // The add flow is always shown, and the divider with id wrong_report_center_divider
        // follows it; this is a different view from centerDivider, which
        // setFeedbackLayoutVisibility controls.
        val addFlowLayout = findViewById<View>(R.id.wrong_report_flow_add) as VirtualLayout
        addFlowLayout.visibility = VISIBLE
        val currDivider = findViewById<View>(R.id.wrong_report_center_divider)
        currDivider.visibility = addFlowLayout.visibility
        // Treated as nullable, and each later use is guarded by a null check.
        reportFlowLayout = findViewById<View>(R.id.wrong_report_flow_report) as VirtualLayout?
        if (reportFlowLayout != null) {
            reportFlowLayout!!.visibility = VISIBLE
        }
        var uid =
            if (poiSelectParam == null || poiSelectParam!!.getUserInfoCallback == null) null else poiSelectParam!!.getUserInfoCallback!!.getUid()
        // Red dots and the feedback click are set up only for a non-empty uid; without one, the
        // feedback view keeps any listener from an earlier call.
        if (isNotNullOrEmpty(uid)) {
            uid =
                if (poiSelectParam == null || poiSelectParam!!.getUserInfoCallback == null) null else poiSelectParam!!.getUserInfoCallback!!.getUid()
            val hasShowRedDot = PoiBaseLibDataManger.getInstance().getHasShowFeedbackRedDot(uid)
            // The feedback dot shows until the stored flag for this uid is true, and the keyboard
            // header copies the same visibility.
            redDotImage.visibility = if (hasShowRedDot!!) GONE else VISIBLE
            keyboardHeadView?.setRedDotViewVisibility(redDotImage.visibility)
            if (poiSelectParam != null && poiSelectParam!!.isShowAi) {
                uid =
                    if (poiSelectParam == null || poiSelectParam!!.getUserInfoCallback == null) null else poiSelectParam!!.getUserInfoCallback!!.getUid()
                val aiSearchShowRedDot =
                    PoiBaseLibDataManger.getInstance().getAiSearchShowRedDot(uid, false)
                // A null stored flag counts as not yet shown, so the AI dot appears; only an
                // explicit true hides it.
                val aiRedDotVisibility = if (aiSearchShowRedDot != null && aiSearchShowRedDot) {
                    GONE
                } else {
                    VISIBLE
                }
                keyboardHeadView?.setAiSearchRedDotVisibility(aiRedDotVisibility)
            }
            // Tapping feedback goes through showFeedbackDialog, which also marks this dot as seen.
            feedbackBottomView.setOnClickListener {
                showFeedbackDialog(builder.hostActivity, keyboardHeadView)
            }
        }

        setVisibility(VISIBLE)
        // The add flow opens the report page for a missing place (TYPE_ADD_NEW), like the add-new
        // footers; entrance_type follows builder.type as fromWhere does below (1 is the sug list).
        addFlowLayout.setOnClickListener {
            val activity = builder.hostActivity
            if (activity != null) {
                // Unlike the report path, this starts even without a uid and then sends an empty
                // userid.
                val map: HashMap<String, String> = HashMap()
                map["userid"] = poiSelectParam?.getUserInfoCallback?.getUid() ?: ""
                map["entrance_type"] = if (builder.type == 1) "1" else "0"
                SugReportPoiWrapper.startReport(activity, poiSelectParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null, map)
            }
        }
        // Used by the report flow and, for type 1, by the whole view. It needs a host activity and
        // a non-empty uid and otherwise ignores the tap silently. It opens the report page with
        // the stored addresses, then tracks the click with code 0 for type 1 and 7 otherwise.
        val reportSugClick: (View) -> Unit = { _ ->
            val userId =
                if (poiSelectParam == null || poiSelectParam!!.getUserInfoCallback == null) null else poiSelectParam!!.getUserInfoCallback!!.getUid()
            val (activity, reportUid) = Pair(builder.hostActivity, userId ?: "")
            if (activity != null && !TextUtils.isEmpty(reportUid)) {
                val fromWhere =
                    if (builder.type == 1) "from_sug" else "from_rec"
                DidiAddressApi.startReportPoi(
                    activity,
                    poiSelectParam,
                    addresses,
                    null,
                    fromWhere
                )
                AddressTrack.trackReportButtonClick(
                    reportUid, searchId,
                    if (type == 1) 0 else 7, type
                )
            }
        }
        // Only type 1 makes the whole view a report target; other types remove that listener so
        // only the report flow responds.
        if (type == 1) {
            setOnClickListener(reportSugClick)
        } else {
            setOnClickListener(null)
        }
        if (reportFlowLayout != null) {
            reportFlowLayout!!.setOnClickListener(reportSugClick)
        }
    }

    /**
     * A plain holder with chainable setters. showReportButton copies its values, but the click
     * handlers keep a reference and read hostActivity and type at tap time, so later changes to
     * those reach the handlers.
     */
    class ShowParamBuilder {
        /**
         * 获取上下文
         *
         * @return  activity
         */
        var hostActivity: Activity? = null
            private set

        /**
         * 获取控件的参数
         *
         * @return  PoiSelectParam
         */
        var poiSelectParam: PoiSelectParam<*, *>? = null
            private set

        /**
         * 获取类型
         *
         * @return  type
         */
        var type = 0
            private set

        /**
         * 获取地址列表
         *
         * @return  list
         */
        var addresses: ArrayList<RpcPoi>? = null
            private set

        /**
         * 获取搜索标识
         *
         * @return  tag
         */
        var searchId: String? = null
            private set

        /**
         * 获取选择回调
         *
         * @return  OnAddressSelectedListener
         */
        var onAddressSelectedListener: OnAddressSelectedListener? = null
            private set

        fun setHostActivity(hostActivity: Activity?): ShowParamBuilder {
            this.hostActivity = hostActivity
            return this
        }

        fun setType(type: Int): ShowParamBuilder {
            this.type = type
            return this
        }

        fun setSearchId(searchId: String?): ShowParamBuilder {
            this.searchId = searchId
            return this
        }

        fun setAddresses(addresses: ArrayList<RpcPoi>?): ShowParamBuilder {
            this.addresses = addresses
            return this
        }

        /**
         * Takes a non-null value, though the property stays nullable because a new builder starts
         * without one.
         */
        fun setPoiSelectParam(poiSelectParam: PoiSelectParam<*, *>): ShowParamBuilder {
            this.poiSelectParam = poiSelectParam
            return this
        }

        fun setOnAddressSelectedListener(onAddressSelectedListener: OnAddressSelectedListener?): ShowParamBuilder {
            this.onAddressSelectedListener = onAddressSelectedListener
            return this
        }
    }

    companion object
}
