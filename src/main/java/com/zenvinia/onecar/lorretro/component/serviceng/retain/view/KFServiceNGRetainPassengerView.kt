/*
 * Inflates the card layout without a parent and returns it from getView for the framework to
 * attach. The card is shown or hidden by changing the visibility of the host container passed in,
 * not its own root. The container starts hidden. setCardData shows it and fills the text only when
 * defaultText is non-empty, and hides it otherwise.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.retain.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenvinia.onecar.R
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

class KFServiceNGRetainPassengerView(val context: Context, val container: ViewGroup?) : IKFServiceNGRetainPassengerView {

    private var callbackListener: KFServiceNGRetainPassengerListener? = null

    @SuppressLint("InflateParams")
    var rootView: View = LayoutInflater.from(context).inflate(R.layout.kf_service_ng_retain_passenger_layout, null)

    private val contentText: TextView = rootView.findViewById(R.id.kf_service_ng_retain_passenger_content_tv)

    private val defaultText: String = context.resources.getString(R.string.retain_passenger_default_content)

    init {
        //首次默认不显示
        container?.visibility = View.GONE
    }

    override fun getView(): View {
        return rootView
    }

    override fun setCallbackListener(listener: KFServiceNGRetainPassengerListener?) {
        this.callbackListener = listener
    }

    /**
     * Null data counts as empty because TextUtils.isEmpty treats null as empty, so a null data
     * hides the container as well.
     */
    override fun setCardData(data: DTSDKOrderDetail.CallDriverData?) {
        if (TextUtils.isEmpty(data?.defaultText)) {
            container?.visibility = View.GONE
            return
        }
        container?.visibility = View.VISIBLE
        //卡片信息
        val text = data?.defaultText
        contentText.text = text
    }
}
