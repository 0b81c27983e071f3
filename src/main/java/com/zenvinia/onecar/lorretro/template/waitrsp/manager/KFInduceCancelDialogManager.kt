/*
 * Shows a remotely configured guide-to-cancel dialog while waiting for a response. It does nothing
 * when the experiment gives no script URL or when a pre-dispatch, additional-car or
 * compensate-dispatch dialog is attached. showHighInduceDialog builds a KfDynamicDialogManager and
 * keeps it in a field, and remove closes whatever that field holds.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.manager

import android.content.Context
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.zenvinia.onecar.lorretro.component.service.data.KFServiceInduceCancelInfoModel
import com.zenvinia.onecar.lorretro.template.waitrsp.predispatch.PreDispatchDialog
import com.zenvinia.sdk.util.ApolloUtil
import com.lorretro.libdynamic.viewmanager.KfDynamicDialogManager

/**
 * 控制高引导取消弹窗的展示，预派单、追加车型、补偿派单弹窗展示中时不弹出
 */
class KFInduceCancelDialogManager {
    /**
     * Holds only the most recent dialog manager; each successful show replaces it, so remove acts
     * on the latest one.
     */
    private var dynamicDialogManager: KfDynamicDialogManager? = null

    fun showHighInduceDialog(mContext: Context?, priceCardInfo: KFServiceInduceCancelInfoModel?) {
        if (mContext == null || priceCardInfo == null) return
        val cdnUrl = ApolloUtil.getApolloExperimentValue("kf_hummer_guide_cancel_dialog", "cdn_url", "")
        if (TextUtils.isEmpty(cdnUrl)) return
        val activity = mContext as? FragmentActivity ?: return
        // Only fragments attached directly to the activity's support fragment manager are checked,
        // and any one match aborts the show.
        for (fragment in activity.supportFragmentManager.fragments) {
            if (fragment is PreDispatchDialog || "AdditionalCarBrandDialog" == fragment.tag || "CompensateDispatchDialog" == fragment.tag) {
                return
            }
        }
        val builder = KfDynamicDialogManager.Builder()
        builder.setContext(mContext)
        builder.setJsUrl(cdnUrl)
        @Suppress("UNCHECKED_CAST")
        builder.setCasperCardParams(priceCardInfo.getInduceCancelMapData() as Map<String, Any>)
        builder.setIsHideCloseBtn(true)
        builder.setDialogType(1)
        builder.setCardId("kf_wait_guide_cancel")

        dynamicDialogManager = builder.build()
        dynamicDialogManager?.showHummerDialog()

    }

    fun remove() {
        dynamicDialogManager?.closeHummerDialog()
    }

}
