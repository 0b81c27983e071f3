package com.zenvinia.onecar.lorretro.component.service.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.zenvinia.sdk.misconfig.store.MisConfigStore

class BusinessViewModel : ViewModel() {
    val statusValue = MutableLiveData<Int>()
    /**
     * This is the same object as statusValue, so values posted to either reach observers of both.
     */
    val statusLiveData: MutableLiveData<Int> = statusValue

    /**
     * 如果当前已有大于 0 的值，直接回调；
     * 否则先回调 -1，再监听后续的值变化。
     */
    fun observeStatus(owner: LifecycleOwner, observer: Observer<Int>) {
        // A positive value is delivered once and the observer is never registered, so later
        // changes are not seen.
        statusValue.value?.takeIf { it > 0 }?.let(observer::onChanged) ?: run {
            observer.onChanged(-1)
            statusLiveData.observe(owner, observer)
        }
    }

    /**
     * Listens for the next city change; RegisterLocationCityListener posts the new city id to
     * statusValue and then unregisters itself.
     */
    fun fetchLocationCity() {
        MisConfigStore.getInstance().registerCityChangeListener(RegisterLocationCityListener(this))
    }
}
