/*
 * Keeps the popup's extend data and event vote parameters in an AndroidViewModel, so screens that
 * share the ViewModel can read them.
 */
package com.didi.sdk.keyreport.userexp.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog

class UserEXPCommonViewModel(application: Application) : AndroidViewModel(application) {

    var extendData: IBottomPopupWindowDialog.ExtendData? = null
    var eventVoteParams: EventVoteParams? = null

    /**
     * Nulls both fields when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        extendData = null
        eventVoteParams = null
    }

    fun onDestroy() {

    }
}
