/*
 * Drives the monthly-pay banner from the monthPay part of the activity info published by
 * ActivityInfoViewModel. Each emission re-renders the view: a null model hides it, and a non-null
 * model fills and shows it and logs an exposure event. A banner click opens the stored link in
 * WebActivity and logs a click event. monthPayModel is the state shared between rendering and
 * clicking.
 */
package com.zenvinia.onecar.lorretro.component.monthpay.presenter

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.didi.sdk.util.TextUtil
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse
import com.zenvinia.onecar.lorretro.component.monthpay.model.MonthPayModel
import com.zenvinia.onecar.lorretro.component.monthpay.view.IMonthPayView
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.sdk.webview.WebViewModel

class MonthPayPresenter(private val params: ComponentParams) :
    IPresenter<IMonthPayView>(params.activity), IMonthPayView.MonthPayCallback {

    /**
     * Holds the latest emitted model, so openLink uses the link from the most recent render. It is
     * null before the first emission and after a null one.
     */
    private var monthPayModel: MonthPayModel? = null

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // With no fragment, no observer is registered and the view is never filled, shown or
        // hidden.
        val fragment = params.fragment ?: return
        // The ViewModel is scoped to the fragment, so callers using the same fragment get the same
        // instance.
        val activityInfoViewModel = ViewModelProviders.of(fragment)
            .get(ActivityInfoViewModel::class.java)
        // The observer follows the fragment's lifecycle. Null data and data without monthPay both
        // reach renderModel as null.
        activityInfoViewModel.responseData.observe(fragment, Observer<ActivityInfoResponse.ActivityInfoData?> { renderModel(it?.monthPay) }
        )
    }

    private fun renderModel(model: MonthPayModel?) {
        monthPayModel = model
        if (model == null) {
            view.setVisible(false)
            return
        }

        view.apply {
            setVisible(true)
            setName(model.name)
            setSubName(model.subName)
            setDesc(model.desc)
            setLinkDesc(model.linkDesc)
            setBgImage(model.bgImg)
        }
        // Logged on every non-null emission, so repeated emissions log repeatedly.
        LorreTroOmegaHelper.trackOrderEvent("fin_pay_xzyf_tripbill_yfbanner_sw")
    }

    override fun onPayBannerClick() {
        openLink()
        // The click event is logged even when the link is empty and nothing opens.
        LorreTroOmegaHelper.trackOrderEvent("fin_pay_xzyf_tripbill_yfbanner_ck")
    }

    private fun openLink() {
        // A missing model, a null link or an empty link all return without starting an activity.
        if (TextUtil.isEmpty(monthPayModel?.link)) {
            return
        }
        val model = WebViewModel().apply {
            url = monthPayModel?.link
            isSupportCache = false
        }

        val i = Intent(context, WebActivity::class.java)
        i.putExtra("web_view_model", model)
        context.startActivity(i)
    }

}
