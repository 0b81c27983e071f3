/*
 * Builds the feature-resource component by pairing a FeatureResourcePresenter made from the
 * component params with a FeatureResourceView built on the params' activity. The group argument is
 * passed along but never used.
 */
package com.zenvinia.onecar.lorretro.component.featureresource

import android.view.ViewGroup
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.BaseStateComponent
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.base.compstate.StateView

class FeatureResourceComponent : BaseStateComponent<StateView<*, *>, StatePresenter<*, *>>() {

    override fun createPresenter(params: ComponentParams): StatePresenter<*, *> {
        return applyParams(params)
    }

    override fun createView(params: ComponentParams, group: ViewGroup?): StateView<*, *> {
        return buildView(params, group)
    }

    private fun buildView(params: ComponentParams, group: ViewGroup?): FeatureResourceView {
        // params.activity must be non-null here, because the !! operator throws a
        // NullPointerException when the activity is missing.
        return FeatureResourceView(params.activity!!)
    }


    private fun applyParams(params: ComponentParams): FeatureResourcePresenter {
        return FeatureResourcePresenter(params)
    }

}
