/*
 * Shows a bottom-sheet fragment with experience details for one reported event, where the user can
 * vote or post quick comments. onCreate connects the LiveData events of UserEXPViewModel to the
 * container, the quick-update dialog and the vote layout. onViewCreated copies parameters from the
 * activity-scoped UserEXPCommonViewModel into the fragment's own model, binds views, applies day
 * or night styling and calls showDialog. While the sheet is expanded, the back key collapses it.
 * Otherwise back leads to dismiss, which pops the back stack and notifies the change listener.
 * eventVoteBottomViewOpen is true from onCreate until onDetach, and it gates dismiss and the
 * pause/resume forwarding.
 */
package com.didi.sdk.keyreport.userexp.view

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.didi.sdk.keyreport.R
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.tools.CommonUtil
import com.didi.sdk.keyreport.tools.OmegaUtil
import com.didi.sdk.keyreport.ui.widge.VoteViewLayout
import com.didi.sdk.keyreport.ui.widge.VoteViewLottieLayout
import com.didi.sdk.keyreport.ui.widge.VoteViewPresenter
import com.didi.sdk.keyreport.ui.widge.popupdialog.EventDetailLSDialog
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPCommonViewModel
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPViewModel
import com.didi.sdk.keyreport.userexp.widget.ExpQuickUpdateView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sdk.poibase.PoiBaseBamaiLog

class UserEXPFragment : Fragment(), IBottomPopupWindowDialog {

    /**
     * When this is false, dismiss only clears the static show flag and releases the container; it
     * skips popping the back stack and calling the listener.
     */
    private var eventVoteBottomViewOpen = false
    /**
     * Starts as an empty string and is replaced by each expGroupIdEvent value; it is passed to the
     * quick-update dialog when the commit layout is tapped.
     */
    var groupId: String? = ""
    private var container: UserEXPContainer? = null
    private var quickUpdateView: ExpQuickUpdateView? = null
    /**
     * This and the other lateinit views are bound in onViewCreated, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var voteViewLayout: VoteViewLayout
    private lateinit var titleBar: LinearLayout
    private lateinit var commitLayout: LinearLayout
    private lateinit var commitUpdateLottie: LottieAnimationView
    private lateinit var commitBoastLottie: LottieAnimationView

    private lateinit var backImage: ImageView
    private lateinit var titleText: TextView
    private lateinit var lineView: View
    private lateinit var commitText: TextView
    private lateinit var voteViewLottieLayout: VoteViewLottieLayout
    /**
     * The fragment-scoped model is created on first access, which happens in onCreate.
     */
    private val viewModelLazy =
        lazy { ViewModelProviders.of(this).get(UserEXPViewModel::class.java) }
    private val viewModel: UserEXPViewModel by viewModelLazy

    /**
     * The model is shared at activity scope and supplies eventVoteParams and extendData. The cast
     * throws if the fragment has no activity when the value is first read.
     */
    private val commonViewModelLazy =
        lazy { ViewModelProviders.of(activity as FragmentActivity).get(UserEXPCommonViewModel::class.java) }


    /**
     * The static flag is cleared and the container released on every call. The rest runs only when
     * the sheet is open and params exist. onHideAll is called even when the activity is invalid.
     */
    override fun dismiss(isAnimate: Boolean) {
        EventDetailLSDialog.sEventDialogShow = false
        container?.releaseEventDetailViewContainer()
        if (eventVoteBottomViewOpen) {
            val params = viewModel.eventVoteParams
            if (params != null) {
                if (!CommonUtil.invalidActivity(activity)) {
                    voteViewLayout.visibility = View.GONE
                    // popBackStack after the state has been saved throws IllegalStateException, so
                    // in that case the pop is skipped.
                    if (!isStateSaved) {
                        activity?.supportFragmentManager?.popBackStack()
                    }
                    quickUpdateView?.dismissDialog()
                    // The close-click event is not reported for the risk-icon variant.
                    if (!viewModel.isRiskIcon) {
                        OmegaUtil.map_report_window_close_ck(params.omageAttrs)
                    }
                }
                viewModel.changeListener?.onHideAll(params.eventId)
            }
        }
    }

    override fun getEventVoteBottomViewEventInfo(): IBottomPopupWindowDialog.EventInfo? {
        return viewModel.eventInfo
    }

    override fun isAutoShow(): Boolean {
        val params = viewModel.eventVoteParams
        // Returns false when no parameters have been set.
        return params != null && params.isAutoShow
    }

    override fun isEventVoteBottomViewOpen(): Boolean {
        return eventVoteBottomViewOpen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Marked open before the observers are registered. The observers use this fragment's
        // lifecycle, so they deliver only while it is started.
        eventVoteBottomViewOpen = true
        viewModel.initArguments(arguments)
        // The emitted string names the close source, and dismiss(String) logs it.
        viewModel.closeEvent.observe(this@UserEXPFragment, Observer<String> {
            dismiss(it)
        })
        viewModel.voteDetailResultEvent.observe(this@UserEXPFragment, Observer {
            container?.voteDetailResult(it)
        })
        viewModel.expCommentResultEvent.observe(this@UserEXPFragment, Observer {
            container?.expCommentResult(it)
        })
        viewModel.expCommentConfigEvent.observe(this@UserEXPFragment, Observer {
            quickUpdateView?.showData(it)
        })
        viewModel.expGroupIdEvent.observe(this@UserEXPFragment, Observer {
            groupId = it
        })
        // Any value other than 0 or 1 leaves both visibilities unchanged.
        viewModel.changeViewVisibilityEvent.observe(this@UserEXPFragment, Observer {
            // 0 CONTAINER_VISIBLED  1 VOTE_VISIBLED
            when (it) {
                0 -> {
                    container?.containerVisibility = View.VISIBLE
                    voteViewLayout.visibility = View.GONE
                }

                1 -> {
                    container?.containerVisibility = View.GONE
                    voteViewLayout.visibility = View.VISIBLE
                }


            }
        })
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.report_fragment_user_exp, container, false)
    }

    override fun onDestroy() {
        // Closes the quick-update dialog before teardown. Both view models are then told to clean
        // up, including the one shared with the activity.
        quickUpdateView?.dismissDialog()
        super.onDestroy()
        viewModel.onDestroy()
        commonViewModelLazy.value.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, any further dismiss calls do only the minimal release.
        eventVoteBottomViewOpen = false
    }

    override fun onPause() {
        if (isEventVoteBottomViewOpen) {
            container?.onPause()
        }
        super.onPause()
    }

    /**
     * Pause and resume are forwarded to the container only while the sheet is open.
     */
    override fun onResume() {

        if (isEventVoteBottomViewOpen) {
            container?.onResume()
        }

        quickUpdateView?.dismissDialog()
        // If the sheet is expanded, the animated container is shown. In any other state the vote
        // layout becomes visible only when the container exists and isLoading is false; for
        // example, a container still loading keeps its current vote visibility.
        if (viewModel.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            viewModel.showAnimContainer()
            PoiBaseBamaiLog.i(TAG, "onResume BottomSheetBehavior.STATE_EXPANDED")
        } else {
            if(container?.isLoading == false){
                voteViewLayout.visibility = View.VISIBLE
            }
            viewModel.hideAnimContainer()
            PoiBaseBamaiLog.i(TAG, "onResume BottomSheetBehavior.STATE_COLLAPSED")
        }
        super.onResume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root view must be focusable and focused, or the key listener never receives the back
        // key.
        this.view?.isFocusableInTouchMode = true
        this.view?.requestFocus()

        this.view?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                PoiBaseBamaiLog.i(TAG, "getOnKeyListener onKey() keyCode=${keyCode},event=${event}")

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only ACTION_UP is handled, so the matching ACTION_DOWN falls through and
                    // returns false.
                    if (event != null && event.action == KeyEvent.ACTION_UP) {
                        if (viewModel.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                            PoiBaseBamaiLog.i(TAG, "resetStatue BottomSheetBehavior.STATE_COLLAPSED")
                            viewModel.updateStatue(BottomSheetBehavior.STATE_COLLAPSED)
                            this@UserEXPFragment.container?.scrollTop()
                            quickUpdateView?.dismissDialog()
                            // Consumes back so that only the collapse happens and the fragment
                            // stays.
                            return true
                        } else {
                            // Dismisses, then still returns false, so the back event continues to
                            // other handlers.
                            this@UserEXPFragment.dismiss(true)
                        }
                    }
                }
                return false
            }
        })

        // These copies must come before viewModel.init and showDialog, which read eventVoteParams
        // and extendData.
        val commonViewModel = commonViewModelLazy.value
        viewModel.eventVoteParams = commonViewModel.eventVoteParams
        viewModel.extendData = commonViewModel.extendData
        val params = viewModel.eventVoteParams
        val isCloseTouchOutside = params != null && params.isCloseTouchOutside
        if (isCloseTouchOutside) {
            // When close-on-outside-touch is enabled, any touch on the root view dismisses the
            // sheet and is consumed.
            view.setOnTouchListener { _, _ ->
                dismiss(true)
                true
            }
        }
        voteViewLayout = view.findViewById(R.id.report_vote_layout)
        titleBar = view.findViewById(R.id.title_bar)
        commitLayout = view.findViewById(R.id.fl_commit_layout)
        commitUpdateLottie = view.findViewById(R.id.fl_commit_update_lav)
        commitBoastLottie = view.findViewById(R.id.fl_commit_boast_lav)


        backImage = view.findViewById(R.id.iv_user_exp_back)
        titleText = view.findViewById(R.id.tv_user_exp_title)
        lineView = view.findViewById(R.id.line_user_exp_line)
        commitText = view.findViewById(R.id.tv_commit_tv)
        voteViewLottieLayout = view.findViewById(R.id.report_vote_lottie_layout)

        container = view.findViewById(R.id.user_participation_container)
        // The container receives the view model and both bars before showDialog, which forwards to
        // the container; if the view has no such container, those calls do nothing.
        container?.init(viewModel, titleBar, commitLayout)
        quickUpdateView = ExpQuickUpdateView(activity)
        // Each item picked in the quick-update dialog is posted as a comment through the view
        // model.
        quickUpdateView?.setOnItemClickListener {
            viewModel.postExpComment(it)
        }



        // The presenter is set before init so that init can use it.
        viewModel.voteViewPresenter = VoteViewPresenter(view, voteViewLayout, voteViewLottieLayout)
        viewModel.init()

        // When fixInfo is null, no theming is applied and the layout keeps its defaults.
        viewModel.fixInfo?.let {
            voteViewLayout.setNightMode(it.isNightMode)
            val nightMode = it.isNightMode
            titleText.paint.isFakeBoldText = true
            if (nightMode) {
                val params = viewModel.eventVoteParams
                // The commit bar gets a background only when quick comments are supported.
                if (params != null && params.isSupportQuickComment) {
                    commitLayout.setBackgroundColor(Color.parseColor("#091421"))
                }
                lineView.setBackgroundColor(Color.parseColor("#0D1C2E"))
                commitText.setBackgroundResource(R.drawable.report_exp_quick_update_btn_shape_night)
                voteViewLayout.setBackgroundColor(Color.parseColor("#091421"))
                titleBar.setBackgroundResource(R.drawable.driver_report_use_exp_title_bar_bg_night)
                titleText.setTextColor(Color.parseColor("#AEB6BE"))
                backImage.setImageResource(R.drawable.report_user_exp_back_night)
            } else {
                val params = viewModel.eventVoteParams
                if (params != null && params.isSupportQuickComment) {
                    commitLayout.setBackgroundColor(Color.WHITE)
                }
                lineView.setBackgroundColor(Color.parseColor("#EBEBEB"))
                commitText.setBackgroundResource(R.drawable.report_exp_quick_update_btn_shape)
                voteViewLayout.setBackgroundColor(Color.WHITE)
                titleBar.setBackgroundResource(R.drawable.driver_report_use_exp_title_bar_bg)
                titleText.setTextColor(Color.parseColor("#333333"))
                backImage.setImageResource(R.drawable.report_user_exp_back)

            }
            container?.setDayNightMode(nightMode)
            container?.handleViewForDayNightMode()
            // Also records the mode in CommonUtil's shared flag.
            CommonUtil.setIsNightMode(it.isNightMode)
        }

        PoiBaseBamaiLog.i(TAG,
            "params of BottomPopupWindowDialog : eventVoteParams: %s,fixInfo:%s",
            viewModel.eventVoteParams.toString(),
            viewModel.fixInfo.toString())

        // Uses the display values the view model holds after init.
        showDialog(
            viewModel.eventVoteParams,
            viewModel.fullscreen,
            viewModel.isHideNavigation,
            viewModel.showType,
            viewModel.extendData)

        // 需要支持快捷评价
        if (viewModel.eventVoteParams?.isSupportQuickComment == true) {
            // Tapping opens the quick-update dialog with the current groupId.
            commitLayout.setOnClickListener {
                quickUpdateView?.showDialog(groupId, true)
            }
        }

        backImage.setOnClickListener {
            // The back image only collapses the sheet; it never dismisses it.
            viewModel.updateStatue(BottomSheetBehavior.STATE_COLLAPSED)
        }

    }

    override fun resetCountDownTime() {
        container?.resetCountDownTime()
    }

    override fun showDialog(
        params: EventVoteParams?,
        fullscreen: Boolean,
        isHideNavigation: Boolean,
        showType: Int,
        extendData: IBottomPopupWindowDialog.ExtendData?) {
        // Passes the vote layout along with the display options. With no container this does
        // nothing.
        container?.showDialog(params, fullscreen, isHideNavigation, showType, extendData, voteViewLayout)

    }

    /**
     * Closes with animation after logging which source asked for the close.
     */
    fun dismiss(source: String) {
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "close dialog by $source")
        dismiss(true)
    }

    companion object {

        private const val TAG = "ONE_KEY_REPORT_BAMAI_DolphinBPWD_NEW"

        /**
         * Writes the class's simple name into the caller's bundle under PARAM_KEY_FRAGMENT_NAME,
         * which changes that bundle. A null bundle leaves the arguments unset, so initArguments
         * receives null.
         */
        fun newInstance(bundle: Bundle?): UserEXPFragment {
            val fragment = UserEXPFragment()
            if (bundle != null) {
                bundle.putString("PARAM_KEY_FRAGMENT_NAME", fragment.javaClass.simpleName)
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
