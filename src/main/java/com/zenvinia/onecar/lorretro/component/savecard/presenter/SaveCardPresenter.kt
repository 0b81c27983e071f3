/*
 * Drives the save-card view from the activity info that an ActivityInfoViewModel publishes. On
 * init it observes the view model's responseData, scoped to the host fragment, and hands each
 * update's saveCard part to showCard. showCard fills or hides the card and tracks an exposure
 * event. The model last shown is kept so that a click can open its buttonJumpLink in a WebActivity
 * and track a click event. If params.fragment is null, no observer is registered and this
 * presenter never fills the card.
 */
package com.zenvinia.onecar.lorretro.component.savecard.presenter

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.didi.sdk.util.TextUtil
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.lorretro.component.cashback.model.SaveCardModel
import com.zenvinia.onecar.lorretro.component.savecard.view.ISaveCardView
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.webview.WebActivity
import com.zenvinia.sdk.webview.WebViewModel
import java.io.Serializable

class SaveCardPresenter(
    private val params: ComponentParams
) : IPresenter<ISaveCardView>(params.activity), ISaveCardView.SaveCardViewListener {
    /**
     * Latest SaveCardModel passed to showCard, or null after a null update; jumpToLink reads the
     * link from it.
     */
    private var model: SaveCardModel? = null
    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        // The view model is fetched with the fragment as scope and lifecycle owner, so it is
        // shared with other users of the same fragment. LiveData delivers updates only while that
        // lifecycle is active.
        params.fragment?.run {
            ViewModelProviders.of(this).get(ActivityInfoViewModel::class.java).responseData.observe(
                this
            ) {
                LogUtil.logDebug("SaveCardPresenter observe ActivityInfo")
                showCard(it?.saveCard)
            }
        }
    }

    private fun showCard(model: SaveCardModel?) {
        // Stored before the null check, so a null update also clears the link and later clicks do
        // nothing.
        this.model = model
        if (model == null) {
            view.setVisible(false)
            return
        }
        view.setVisible(true)
        view.setTitle(model.title)
        view.setBasicRules(model.basicRules)
        view.setCoreRules(model.coreRules)
        view.setPrice(model.price)
        view.setOriginPrice(model.originPrice)
        view.setButtonCopy(model.buttonCopy)
        // Tracked on every non-null update, so repeated emissions of the same data track the
        // exposure again.
        LorreTroOmegaHelper.trackOrderEvent("kf_trip_economic_card_sw")
    }

    // 实现 ISaveCardView.SaveCardViewListener 中的方法
    override fun onSaveCardClick() {
        jumpToLink()
    }

    private fun jumpToLink() {
        // A missing model or a null or empty link returns without opening a page or tracking a
        // click.
        if (TextUtil.isEmpty(model?.buttonJumpLink)) {
            return
        }
        val model = WebViewModel()
        model.url = this.model?.buttonJumpLink
        model.isSupportCache = false
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("web_view_model", model as Serializable)
        context.startActivity(intent)
        LorreTroOmegaHelper.trackOrderEvent("kf_trip_economic_card_ck")
    }
}
