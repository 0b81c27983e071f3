package com.didi.sdk.keyreport.userexp.view

import com.didi.sdk.keyreport.ui.widge.VoteViewPresenter
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPViewModel

/**
 * The vote view's report action in the road-event popup: the report page takes over, so the popup
 * closes.
 */
class UserExpReportCallback(private val viewModel: UserEXPViewModel) : VoteViewPresenter.OnReportCallback {
    override fun onReportAction() {
        viewModel.closeEvent.value = "report action"
    }
}
