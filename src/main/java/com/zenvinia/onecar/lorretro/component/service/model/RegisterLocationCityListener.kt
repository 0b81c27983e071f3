/*
 * Listens for one city change, hands the new city id to the view model's statusValue, then removes
 * itself from the store.
 */
package com.zenvinia.onecar.lorretro.component.service.model

import com.zenvinia.sdk.misconfig.store.ICityChangeListener
import com.zenvinia.sdk.misconfig.store.MisConfigStore

class RegisterLocationCityListener(
    private val viewModel: BusinessViewModel,
) : ICityChangeListener {

    /**
     * 城市变化回调：用 postValue 投递新的城市 id，然后注销监听。
     */
    override fun onCityChanged(oldCityId: Int, newCityId: Int) {
        // postValue may be called off the main thread; observers receive the latest posted value.
        viewModel.statusValue.postValue(newCityId)
        MisConfigStore.getInstance().unRegisterCityChangeListener(this)
    }
}
