package com.sdk.address.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zenvinia.sdk.business.container.coinrain.CarCodeBackgroundTask
import com.sdk.poibase.model.RpcPoiBaseInfoTag

class TagLinearLayout : LinearLayout {

    constructor(context: Context?) : super(context) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    fun clearView() {
        removeAllViews()
    }

    /**
     * Tag views are built in a task posted to this view's queue, so they are not present when this
     * method returns.
     */
    fun fillTagData(tagList: ArrayList<RpcPoiBaseInfoTag>) {
        post(CarCodeBackgroundTask(23, this, tagList))
    }

    companion object {
        const val TAG = "TagLinearLayout"
    }
}
