/*
 * Holds the lorretro config from MisConfigStore for UI observers. The store's async update event
 * is filtered to the "mis_config" key and checked by equality against the last data seen. New data
 * is then posted to the config, tab list and background LiveData. Registration in init pairs with
 * removal in onCleared.
 */
package com.zenvinia.onecar.lorretro.component.homecard.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.didi.sdk.event.EventReceiver
import com.didi.sdk.event.ThreadMode
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.misconfig.model.LorreTroConfigData
import com.zenvinia.sdk.misconfig.model.TabInfo
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.sdk.misconfig.store.MisConfigUpdateEvent

class HomeCardViewModel : ViewModel() {

    val lorreTroConfigLiveData = MutableLiveData<LorreTroConfigData>()
    val tabListLiveData = MutableLiveData<List<TabInfo>>()
    private val bgUrlLiveData = MutableLiveData<String>()
    val bgUrlData: LiveData<String>
        get() = bgUrlLiveData
    /**
     * Last config that was pushed out; equal incoming data is dropped so observers are not
     * notified again.
     */
    private var lorreTroData: LorreTroConfigData? = null
    /**
     * Starts at 1 and changes only when a config carries useFormV1 in 0..2, so a value of 3 keeps
     * the previous one.
     */
    var useForm: Int = 1
        private set
    var bgUrl: String? = null
    init {
        MisConfigStore.getInstance().registerReceiver(this)
    }

    /**
     * Runs off the main thread, which is why the LiveData updates below use postValue rather than
     * setValue.
     */
    @EventReceiver(threadMode = ThreadMode.Async)
    private fun onReceive(event: MisConfigUpdateEvent) {
        LogUtil.logDebug("lorretro misconfig update ${event.updateKey}")

        if ("mis_config" != event.updateKey) {
            return
        }
        val lorreTroData = MisConfigStore.getInstance().misConfigInfo.lorreTroData
        if (lorreTroData == this.lorreTroData) {
            return
        }

        this.lorreTroData = lorreTroData
        lorreTroConfigLiveData.postValue(lorreTroData)
        tabListLiveData.postValue(lorreTroData.oneConf?.tabList ?: emptyList())

        if (lorreTroData.useFormV1 in 0..2) {
            useForm = lorreTroData.useFormV1
        }
        // The new-user background wins unless it is blank
        val bgUrl = lorreTroData?.emotionInfo?.newUserEmotion?.bgUrl?.takeIf {
            it.isNotBlank()
        } ?: lorreTroData?.emotionInfo?.bgUrl
        // Skips the post when the chosen URL equals the current value, so an unchanged background
        // does not notify observers again.
        if (bgUrlLiveData.value != bgUrl) {
            bgUrlLiveData.postValue(bgUrl)
        }
    }

    override fun onCleared() {
        MisConfigStore.getInstance().removeReceiver(this)
    }
}
