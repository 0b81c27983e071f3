/*
 * Dialog that shows the passenger safety panel from a dashboard response. It shows the guard-mode
 * view when the response carries guard info and the normal view otherwise, and it shows the normal
 * view's failure state when loading fails. Both views share one listener, which forwards clicks to
 * mSafetyEventListener and sends reports through the presenter. The dashboard is fetched again
 * after a report succeeds. initView must run before onSuccess or onFailure, since both touch the
 * lateinit views it assigns.
 */
package com.dalterio.sdk.safetyguard.ui.passenger

import android.view.View
import android.widget.Toast

import androidx.annotation.LayoutRes

import com.zenvinia.rider.R
import com.dalterio.sdk.safetyguard.model.PsgGuardModeInfo
import com.dalterio.sdk.safetyguard.net.passenger.respone.PsgDashboardResponse
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogFragment
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface
import com.dalterio.sdk.safetyguard.ui.passenger.guard.PsgSafePanelGuardPanelView
import com.dalterio.sdk.safetyguard.ui.passenger.normal.PsgSafePanelNormalView

class PsgMainDialog : BaseDialogFragment<PsgDashboardResponse>() {
    private lateinit var mNormalView: PsgSafePanelNormalView
    private lateinit var mGuardView: PsgSafePanelGuardPanelView

    /**
     * Both panel views use this listener. Each forwarded callback is dropped when
     * mSafetyEventListener is null.
     */
    private val mPanelEventListener = object : IPsgPanelEventListener {
        override fun onClose() {
           dismissWithAnimation()
        }

        override fun onClick110(type: Int) {
            mSafetyEventListener?.onAlarmClick(type)
        }

        override fun onClickShare(type: Int) {
            // If the scene callback or its order id is missing, the share is still sent, with an
            // empty string as the order id.
            mSafetyEventListener?.onShareClick(mSceneParametersCallback?.orderId?:"", type)
        }

        override fun onContentCardClick(info: PsgGuardModeInfo.SafeFunction) {
            mSafetyEventListener?.onPsgGuardContentCardClick(info)
        }

        override fun onReportButtonClick(type: Int, button: PsgGuardModeInfo.TopBoard.Button) {
            mSafetyEventListener?.onPsgGuardButtonReport(type, button)
        }

        override fun onOpenWeb(link: String, title: String) {
            mSafetyEventListener?.onOpenWebView(link, title, false)
        }

        override fun onReport(reportKey: String, type: Int) {
            mPresenter.sendSafeGuardReport(reportKey, type,
                object : BaseDialogInterface.Presenter.SafeGuardReportCallback {
                    override fun onSuccess() {
                        // 上报成功后重新拉取面板配置
                        mPresenter.getDashboardConfig()
                    }

                    // The server message is ignored: a fixed failure toast is shown, and the panel
                    // keeps the data it already has.
                    override fun onFailure(message: String?) {
                        Toast.makeText(
                            context,
                            resources.getString(R.string.sg_toast_request_failure),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                })
        }
    }

    override fun initView(view: View) {
        mNormalView = view.findViewById(R.id.psg_normal_view)
        mGuardView = view.findViewById(R.id.psg_guard_view)
    }

    override fun onSuccess(response: PsgDashboardResponse?) {
        // A null response leaves both views and their visibility unchanged.
        if (response == null) return
        val guardInfo = response.psgGuardModeInfo
        if (guardInfo != null) {
            mNormalView.visibility = View.GONE
            mGuardView.visibility = View.VISIBLE
            mGuardView.setData(guardInfo, mPanelEventListener)
            // The risk type falls back to 0 when the guard info has no top board, which is the
            // same value the normal branch reports.
            mSafetyEventListener?.onSafetyPanelDialogShow(guardInfo.topBoard?.riskType ?: 0)
        } else {
            mGuardView.visibility = View.GONE
            mNormalView.visibility = View.VISIBLE
            mNormalView.setData(response, mPanelEventListener)
            mSafetyEventListener?.onSafetyPanelDialogShow(0)
        }
    }

    override fun onFailure() {
        mGuardView.visibility = View.GONE
        mNormalView.visibility = View.VISIBLE
        mNormalView.fail(mPanelEventListener)
    }

    override fun createPresenter(): BaseDialogInterface.Presenter {
        return PsgMainDialogPresenter(this)
    }

    @LayoutRes
    override fun getContentRes() = R.layout.op_sg_psg_dialog
}
