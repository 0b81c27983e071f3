/*
 * Passes the emotion part of the lorretro config to the home card view. onInit takes the
 * HomeCardViewModel scoped to the activity, so its config is shared with other components of that
 * activity, and observes it. onPreDestroy removes the observer and resets the view.
 */
package com.zenvinia.onecar.lorretro.component.homecard.presenter

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.lorretro.component.homecard.model.HomeCardViewModel
import com.zenvinia.onecar.lorretro.component.homecard.view.IHomeCardView
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData

class HomeCardPresenter(params: ComponentParams) : IPresenter<IHomeCardView>(params.activity) {
    private var viewModel: HomeCardViewModel? = null
    /**
     * Kept as a field so the same instance can be removed in onPreDestroy.
     */
    private val configObserver = Observer<LorreTroConfigData?> { updateEmotion(it) }

    override fun onInit(arguments: Bundle) {
        super.onInit(arguments)
        LorreTroOmegaHelper.trackEvent("kf_home_orderInput_sw")

        (context as? FragmentActivity)?.let {
            viewModel = ViewModelProviders.of(it).get(HomeCardViewModel::class.java)
            viewModel!!.lorreTroConfigLiveData.observe(it, configObserver)
        }

    }

    private fun updateEmotion(lorreTroConfigData: LorreTroConfigData?) {
        if (lorreTroConfigData == null) return
        view?.updateEmotion(lorreTroConfigData.emotionInfo)
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        // The observer is bound to the activity's lifecycle, so it is removed here in case the
        // presenter is destroyed before the activity.
        viewModel?.lorreTroConfigLiveData?.removeObserver(configObserver)
        view?.resetEmotion()
    }
}
