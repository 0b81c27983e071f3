/*
 * Hook that lets wait-page items receive predict-manage data; the default does nothing.
 */
package com.lorretro.djcar.business.waitservice.page

import com.lorretro.djcar.common.travel.model.PredictManageInfoModel

interface KFDJWaitItemDataDelegate {
    fun dispatchMatchInfoData(predictManageData: PredictManageInfoModel?) {}
}
