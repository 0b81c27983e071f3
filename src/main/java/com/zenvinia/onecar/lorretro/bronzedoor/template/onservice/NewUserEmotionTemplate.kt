/*
 * Hosts a NewUserEmotionView and binds it to the first entry of a list payload. The Any-typed
 * onLoad casts the payload and forwards it to the typed overload, which logs the list before
 * binding.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.onservice

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleObserver
import com.didi.sdk.foundation.bronzedoor.template.AbsTemplate
import com.zenvinia.onecar.lorretro.widgets.NewUserEmotionView
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.misconfig.model.NewUserEmotion

class NewUserEmotionTemplate : AbsTemplate<Any>(),LifecycleObserver {
    var mView: NewUserEmotionView? = null
    override fun onCreateView(context: Context): View {
        LogUtil.logDebugRemote("BDTemplate onCreate NewUserEmotionTemplate")
        mView =  NewUserEmotionView(context)
        return mView!!
    }

    override fun onLoad(dataList: Any?) {
        onLoad(dataList as List<NewUserEmotion?>?)
    }

    fun onLoad(dataList: List<NewUserEmotion?>?) {
        LogUtil.logDebugRemote("BDTemplate onLoad NewUserEmotionTemplate $dataList")
        val model=dataList?.getOrNull(0)
        // A null list, an empty list or a null first entry leaves the view as it was. Otherwise
        // bindEmotion receives the model along with the fixed value 1010.
        model?.let { mView?.bindEmotion(it, 1010) }
    }

    override fun onDestroy() {
    }
}
