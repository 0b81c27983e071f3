/*
 * Shows one clickable image for the first resource of an operation card model. onCreateView must
 * run before onLoad, because binding works on the ImageView stored there. onLoad casts the data to
 * OperationCardModel and hides the icon when no non-blank image exists. Otherwise it adds tracking
 * fields to the resource's log_data, attaches show and click tracking, and loads the image. A
 * click opens the resource link as a web page unless the user-state interceptor claims it.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.didi.sdk.foundation.bronzedoor.template.AbsTemplate
import com.didichuxing.omega.tracker.AutoTracker
import com.zenvinia.onecar.business.car.util.LogicUtils
import com.zenvinia.onecar.lorretro.component.operationcard.model.LorreTroResExtendModel
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.KotlinKit
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.launch.manager.UserStateService

class RegisterDriverIconTemplate : AbsTemplate<Any>() {
    private var iconView: ImageView? = null // 图标
    override fun onCreateView(context: Context): View {
        LogUtil.logDebug("BDTemplate onCreate RegisterDriverIconTemplate")
        return ImageView(context).also {
            iconView = it
        }
    }

    override fun onLoad(data: Any?) {
        // Data of another type makes this cast throw, while null passes through as a null model.
        bindModel(data as OperationCardResponse.OperationCardModel?)
    }

    override fun onDestroy() {
    }

    /**
     * 绑定数据
     */
    private fun bindModel(model: OperationCardResponse.OperationCardModel?) {
        LogUtil.logDebug("BDTemplate onLoad RegisterDriverIconTemplate $model")
        val resultModel = model?.resources?.getOrNull(0)
        // A null model, an empty resource list, or a null or blank image all hide the icon and
        // skip binding.
        if (resultModel?.image.isNullOrBlank()) {
            iconView?.visibility = View.GONE
            return
        }
        // These puts change the resource's own log_data map, so the show event and the click
        // events all carry item_index 0, with item_name copied from act_id.
        resultModel?.log_data?.put("item_index",0) // 打点位置
        resultModel?.log_data?.put("item_name",resultModel?.log_data?.get("act_id" )) // 打点名称
        iconView?.visibility = View.VISIBLE
        iconView?.let {
            it.setOnClickListener {
                KotlinKit.trackEvent("kf_mkt_resource_ck", resultModel?.log_data) // 打点事件
                AutoTracker.setClickEvent(iconView, "kf_mkt_resource_ck", resultModel?.log_data) // 打点事件
                openLink(resultModel)
            }
        }
        AutoTracker.setShowEvent(iconView, "kf_mkt_resource_sw", resultModel?.log_data)
        ConstantKit.loadImage(iconView?.context, resultModel?.image, iconView!!)
    }

    /**
     * 跳转链接
     */
    private fun openLink(model: LorreTroResExtendModel?) {
        val context = iconView?.context
        if (null != context) {
            // When the interceptor returns true, the link is not opened.
            if (UserStateService.checkUserStateInterceptor(context)) {
                return
            }
            LogicUtils.openWebPage(context, model?.link)
        }
    }
}
