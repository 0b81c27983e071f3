/*
 * Lets implementers receive match-info data, which may be null; the default body ignores it.
 */
package com.lorretro.sfcar.business.waitservice.page.protocal

import com.lorretro.sfcar.business.waitservice.page.model.KFSFCMatchInfoModel

interface KFSFCWaitItemDataDelegate {
    fun dispatchMatchInfoData(matchInfoData: KFSFCMatchInfoModel?) {

    }
}
