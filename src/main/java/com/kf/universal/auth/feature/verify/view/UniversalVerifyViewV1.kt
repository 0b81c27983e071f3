/*
 * Runs a full-screen identity verification screen: it inflates its layout, shows a channel picker,
 * and serves as the view side of a presenter contract. Callers must set the verify param and
 * callback before init(), because init() hands both to a new presenter and then asks it for the
 * channel list, which comes back through refreshUI. Pressing verify calls sign(), which maps the
 * picked channel to sign info for the presenter. The outcome arrives later as a local broadcast,
 * and the receiver turns it into an identity verify request. The presenter drives the loading,
 * error and retry states, and onDestroy() must unregister the receiver.
 */
package com.kf.universal.auth.feature.verify.view

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.payment.sign.server.bean.SignInfo
import com.didi.payment.sign.utils.ConstantKit
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.kf.universal.auth.api.verify.bean.VerifyBean
import com.kf.universal.auth.feature.verify.contract.VerifyContract
import com.kf.universal.auth.feature.verify.presenter.VerifyPresenter
import com.kf.universal.base.omega.OmegaUtils
import com.kf.universal.open.callback.VerifyCallback
import com.kf.universal.open.param.VerifyParam
import com.kf.universal.pay.biz.model.ErrorMessage
import com.kf.universal.pay.biz.model.UniversalViewModel
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.view.UniversalFailStateView
import com.kf.universal.pay.onecar.view.UniversalLoadingStateView

/**
 * 身份验证主UI
 */
class UniversalVerifyViewV1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), VerifyContract.View, IUniversalVerifyView {
    /**
     * Source of the selected channel id; a value above 0 counts as a selection for sign() and for
     * the button highlight.
     */
    private val thirdChannelView: ThirdChannelView
    private val verifyButton: TextView
    private val backButton: ImageView
    private val centerBgView: ImageView
    private val loadingStateView: UniversalLoadingStateView
    private val mainLayout: LinearLayout
    private val networkErrorLayout: ViewGroup
    /**
     * Created only in init(), so presenter calls made before that do nothing.
     */
    private var presenter: VerifyPresenter? = null
    private val rootView: View

    /**
     * Stored until init() passes it to the presenter; setting it after init() does not reach the
     * presenter.
     */
    private var verifyParam: VerifyParam? = null
    private var verifyCallback: VerifyCallback? = null
    /**
     * Holds the last pay method of the latest refreshUI data.
     */
    private var selectedMethod: VerifyBean.MethodBean? = null
    /**
     * Used only when VerifyConstant.classify is 2 and reused across loading calls.
     */
    private var loadingDialog: ProgressDialogFragment? = null

    /**
     * Reads the channel that is selected when the broadcast arrives, not when sign() ran. Any
     * other channel still sends a request, with code type -1 and an empty code.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            var authCode = ""
            val channelId = checkedChannelId
            // 原始授权码
            var raw_auth_code: String? = ""
            var authCodeType = -1
            when (channelId) {
                127 -> {
                    // A broadcast without a nested intent or URI is dropped, and no request is
                    // sent.
                    val intentx = intent.getParcelableExtra<Intent>("intent") ?: return
                    val uri = intentx.data ?: return
                    raw_auth_code = uri.getQueryParameter("openid")
                    authCode = raw_auth_code ?: ""
                    authCodeType = 1
                }
                128 -> {
                    val intentx = intent.getParcelableExtra<Intent?>("intent") ?: return
                    val uri = intentx.data ?: return
                    raw_auth_code = uri.getQueryParameter("authCode")
                    authCode = raw_auth_code ?: ""
                    authCodeType = 2
                }
            }

            // For example, channel 128 with a URI query authCode=abc calls
            // requestIdentityVerify(128, 2, "abc").
            presenter?.requestIdentityVerify(channelId, authCodeType, authCode)
        }
    }

    init {
        // Inflating with this view as root attaches the layout, so rootView is this FrameLayout
        // and every lookup below searches its children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.universal_verify_layout_v1, this)

        loadingStateView = rootView.findViewById(R.id.universal_verify_loading)
        mainLayout = rootView.findViewById(R.id.layout_main)
        networkErrorLayout = rootView.findViewById(R.id.layout_network_error)

        thirdChannelView = rootView.findViewById(R.id.third_channel_view)
        verifyButton = rootView.findViewById(R.id.btn_verify)
        backButton = rootView.findViewById(R.id.iv_back)
        centerBgView = rootView.findViewById(R.id.iv_center_bg)
    }

    /**
     * Finishes the host only when the context is an Activity; otherwise nothing happens.
     */
    override fun close() {
        if (this.context is Activity) {
            (this.context as Activity).finish()
            return
        }
    }

    /**
     * Undoes both loading modes from showLoadingDialog, whichever one was used.
     */
    override fun dismissLoadingDialog() {
        loadingStateView.visibility = View.GONE
        mainLayout.visibility = View.VISIBLE
        centerBgView.visibility = View.VISIBLE
        loadingDialog?.dismiss()
    }

    override fun getCheckedChannelId(): Int {
        return thirdChannelView?.selectId ?: 0
    }

    override fun getFragment(): Fragment? {
        return null
    }

    override fun getFragmentActivity(): FragmentActivity? {
        return if (context is FragmentActivity) context as FragmentActivity else null
    }

    /**
     * Removing the children discards the fail view built by showRetryPage, which builds a new one
     * each time.
     */
    override fun hideRetryPage() {
        networkErrorLayout.visibility = View.GONE
        networkErrorLayout.removeAllViews()
        mainLayout.visibility = View.VISIBLE
        centerBgView.visibility = View.VISIBLE
    }

    override fun hindView() {
        this.visibility = View.GONE
    }

    /**
     * The receiver is registered before any request is made, so a result broadcast cannot arrive
     * unheard.
     */
    override fun init() {
        val filter = IntentFilter("com.garmetro.action.EXTERNAL_INTENT")
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter)
        presenter = VerifyPresenter(this)
        presenter?.setVerifyInfo(verifyParam, verifyCallback)

        val cardImgUrl = context.getString(R.string.img_universal_verify_main_bg)
        ConstantKit.loadImage(context, cardImgUrl, centerBgView)
        verifyButton.setOnClickListener(ViewClickListener(this, ACTION_VERIFY))
        backButton.setOnClickListener(ViewClickListener(this, ACTION_BACK))

        presenter?.requestChannelList(verifyParam?.productLine
                ?: 0, verifyParam?.isSupportCash ?: false)
        OmegaUtils.trackEvent("kf_bubble_payWay_sw", mutableMapOf("is_full_screen" to 1))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver)
    }

    /**
     * A null bean leaves the current UI as it is.
     */
    override fun refreshUI(verifyBean: VerifyBean?) {
        if (verifyBean == null) {
            return
        }
        // Every pay method overwrites the previous one, so only the last one is kept.
        verifyBean.payMethods?.forEach {
            selectedMethod = it
        }
        selectedMethod?.let {
            // The bean's default channel decides which entry starts selected.
            val channelList = UniversalViewModel.getVerifyChannels(it.payChannelList, verifyBean.defaultChannel)
            // On each user pick, the list is rebuilt with the picked id as the default, so the
            // picker shows the new selection.
            thirdChannelView.setData(channelList) { channelId ->
                selectedMethod?.let { method ->
                    val updateChannelList = UniversalViewModel.getVerifyChannels(method.payChannelList, channelId)
                    thirdChannelView.update(updateChannelList)
                    // 有选中渠道时按钮高亮，否则置灰
                    if (checkedChannelId > 0) {
                        verifyButton.background = resources.getDrawable(R.drawable.universal_btn_bg, null)
                    } else {
                        verifyButton.background = resources.getDrawable(R.drawable.universal_btn_bg_gary, null)
                    }
                    OmegaUtils.trackEvent("kf_bubble_payWay_item_ck", mutableMapOf("pay_type" to channelId, "is_full_screen" to 1))
                }
            }
        }
    }

    override fun setVerifyCallback(verifyCallback: VerifyCallback?) {
        this.verifyCallback = verifyCallback
    }

    override fun setVerifyParam(verifyParam: VerifyParam?) {
        this.verifyParam = verifyParam
    }

    override fun showErrorDialog(code: Int, msg: String?) {
        showRetryPage(code, msg)
    }

    /**
     * Both modes hide the main content first. classify 2 uses a dialog fragment; any other value
     * uses the inline loading view.
     */
    override fun showLoadingDialog(msg: String?) {
        mainLayout.visibility = View.INVISIBLE
        centerBgView.visibility = View.INVISIBLE
        if (VerifyConstant.classify == 2) {
            loadingDialog?.dismiss()
            if (loadingDialog == null) {
                loadingDialog = ProgressDialogFragment()
            }
            loadingDialog?.setIndeterminateDrawable(com.didi.payment.sign.R.drawable.wallet_loading_progress_bar)
            loadingDialog?.setContent(msg ?: "", false)
            // The dialog is shown only if it is not already added and the context is a
            // FragmentActivity; otherwise the content stays hidden with no dialog.
            if (loadingDialog?.isAdded == false) {
                if (fragmentActivity?.supportFragmentManager != null) {
                    loadingDialog?.show(fragmentActivity?.supportFragmentManager!!, "")
                }
            }
        } else {
            loadingStateView.changeState(UniversalLoadingStateView.State.LOADING_STATE)
            loadingStateView.visibility = View.VISIBLE
        }
    }

    /**
     * Each call rebuilds the error content from scratch, so repeated errors never stack.
     */
    override fun showRetryPage(code: Int, msg: String?) {
        networkErrorLayout.removeAllViews()
        networkErrorLayout.visibility = View.VISIBLE
        val failStateView = UniversalFailStateView(context)
        val errorMessage = ErrorMessage()
        // A null or empty message falls back to the generic network failure text.
        if (TextUtils.isEmpty(msg)) {
            errorMessage.message = resources.getString(R.string.auth_net_work_fail)
        } else {
            errorMessage.message = msg
        }
        errorMessage.errorCode = code

        // The confirm button does not retry. It reports a user-initiated failure and closes the
        // screen.
        errorMessage.confirmBtn = errorMessage.ErrorButton(resources.getString(R.string.universal_iknow),
                ViewClickListener(this, ACTION_RETRY))
        failStateView.setupView(errorMessage)
        networkErrorLayout.addView(failStateView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        mainLayout.visibility = View.INVISIBLE
        centerBgView.visibility = View.INVISIBLE
    }

    /**
     * Does nothing until a channel is selected, and the result comes back through the receiver,
     * not as a return value.
     */
    fun sign() {
        if (checkedChannelId <= 0) return
        val signInfo = SignInfo()
        // Each picker id maps to a separate sign channel id, for example 127 gives 194. Any other
        // positive id sends SignInfo with its defaults.
        if (checkedChannelId == 127) {
            signInfo.channelId = 194
            signInfo.upgradeChannelId = 0
        }

        if (checkedChannelId == 128) {
            signInfo.channelId = 134
            signInfo.upgradeChannelId = 0
        }

        // The value 24 is passed to the presenter unchanged.
        presenter?.sign(signInfo, 24)
    }

    /**
     * The listener holds the view explicitly through viewGroup, but the verify branch relies on
     * the inner-class access to checkedChannelId and sign().
     */
    private inner class ViewClickListener(private val viewGroup: UniversalVerifyViewV1, private val action: Int) : OnClickListener {

        override fun onClick(v: View) {
            when (action) {
                ACTION_VERIFY -> {
                    OmegaUtils.trackEvent(KfSernadConstant.KF_BUBBLE_VERIFY_BTN_CK, mutableMapOf(KfSernadConstant.PARAM_PAY_TYPE to checkedChannelId, KfSernadConstant.PARAM_IS_FULL_SCREEN to 1))
                    sign()
                }
                ACTION_RETRY -> {
                    // Retry and back end the flow the same way, with a user-initiated failure
                    // followed by close().
                    viewGroup.verifyCallback?.onFail(VerifyCallback.VerifyFailReason.FAIL_USER_INITIATIVELY)
                    viewGroup.close()
                }
                ACTION_BACK -> {
                    viewGroup.verifyCallback?.onFail(VerifyCallback.VerifyFailReason.FAIL_USER_INITIATIVELY)
                    viewGroup.close()
                    OmegaUtils.trackEvent(KfSernadConstant.KF_BUBBLE_CLOSEBTN_EXIT_CK.plus("v1"))
                }
            }
        }
    }

    /**
     * The action codes only need to be distinct, because ViewClickListener matches on them.
     */
    companion object {
        internal val defaultCode = 0
        private val ACTION_VERIFY = 1
        private val ACTION_RETRY = 0
        private val ACTION_BACK = 2
    }


}
