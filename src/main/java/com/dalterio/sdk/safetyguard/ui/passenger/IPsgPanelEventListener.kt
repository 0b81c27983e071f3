/*
 * Callbacks from the passenger safety panel views to their host. PsgMainDialog implements it and
 * forwards them to its safety listener or presenter.
 */
package com.dalterio.sdk.safetyguard.ui.passenger

import com.dalterio.sdk.safetyguard.model.PsgGuardModeInfo

interface IPsgPanelEventListener {

    fun onClose()

    fun onClick110(type: Int)

    fun onClickShare(type: Int)

    fun onContentCardClick(info: PsgGuardModeInfo.SafeFunction)

    fun onReportButtonClick(type: Int, button: PsgGuardModeInfo.TopBoard.Button)

    fun onOpenWeb(link: String, title: String)

    fun onReport(reportKey: String, type: Int)
}
