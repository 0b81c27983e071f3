/*
 * Shows the sign-success reward dialog. It asks SignMarketingViewModel for the dialog data, and if
 * the activity is still usable when the data arrives, it builds SignSucRewardDialog, wires its
 * link and close callbacks, shows it and logs a show event. Link taps go to routeLink, which opens
 * http or https links in a wallet web page and hands other strings to DRouter. The show and each
 * tap are tracked with the same page value.
 */
package com.didi.payment.sign.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.didi.drouter.api.DRouter
import com.didi.payment.sign.omega.OmegaUtils
import com.didi.payment.sign.view.dialog.SignSucRewardDialog
import com.didi.payment.sign.viewmodel.SignMarketingViewModel
import com.didi.payment.sign.web.WalletWebActivityIntent
import com.didi.zxing.scan.util.ActivityCompatUtils

object SignSuccessRewardHelper {


    fun requestSignSucReward(activity: FragmentActivity?, map: HashMap<String, Any>?, page: String?) {
        // A null activity returns at once: no request is made and no dialog is shown.
        val ctx = activity ?: return
        val viewModel = ViewModelProviders.of(ctx)
            .get(SignMarketingViewModel::class.java)
        viewModel.requestSignSuccessDialog(map) { value ->
            if (!ActivityCompatUtils.isActivityInvalid(ctx)) {
                val rewardDialog = SignSucRewardDialog()
                rewardDialog.rewardData = value.signSucDialog
                rewardDialog.linkCallback = {
                    routeLink(ctx, it)
                    sendTrackEvent(ctx, "kf_free_code_succ_popup_ck", page)
                }
                rewardDialog.closeCallback = {
                    sendTrackEvent(ctx, "kf_free_code_succ_popup_close_ck", page)
                }
                rewardDialog.show(ctx.supportFragmentManager, "SignSucRewardDialog")
                sendTrackEvent(ctx, "kf_free_code_succ_popup_sw", page)
            }
        }
    }

    private fun routeLink(activity: FragmentActivity, link: String) {
        // Any link that starts with http, including https, opens as a web page; every other string
        // is treated as a DRouter route.
        if (link.startsWith("http") || link.startsWith("https")) {
            openWebPage(activity, link)
        } else {
            DRouter.build(link).start(activity)
        }
    }

    private fun openWebPage(activity: FragmentActivity, url: String) {
        if (!TextUtils.isEmpty(url)) {
            val commonWebIntent = WalletWebActivityIntent()
            commonWebIntent.setWebUrl(url)
            commonWebIntent.setPackage(activity.packageName)
            // The web activity is started in a new task.
            commonWebIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(commonWebIntent)
        }
    }


    private fun sendTrackEvent(context: Context, event: String?, page: String?) {
        // The page key is added only when page is non-null, so a null page sends the event with
        // empty params.
        val params: MutableMap<String?, Any?> = HashMap()
        if (page != null) {
            params["page"] = page
        }
        OmegaUtils.trackEventWithParams(context, event, params)
    }




}
