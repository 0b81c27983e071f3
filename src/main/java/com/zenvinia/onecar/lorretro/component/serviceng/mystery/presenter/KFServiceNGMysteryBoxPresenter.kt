/*
 * Viewless presenter that turns this component's bronze data-flow items into mystery box models
 * for a handler, and offers a refresh method registered on the group. The handler and the request
 * function come from the presenter group through property delegation and may be null. onInit
 * starts collecting on uiScope and registers refreshMysteryBoxNGComp, and onPreDestroy removes
 * that method again.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.mystery.presenter

import android.os.Bundle
import android.text.TextUtils
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.lorretro.component.service.model.KFServiceMysteryBoxModel
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.utils.GsonUtil
import kotlinx.coroutines.launch

class KFServiceNGMysteryBoxPresenter(val componentParams: ComponentParams, val presenterGroup: PresenterGroup<*>) : IPresenter<IView>(componentParams.activity) {

    // values are looked up in the presenter group by property name
    private val handleMysteryBox: ((KFServiceMysteryBoxModel?) -> Unit)? by presenterGroup
    private val requestBronzeDoor: ((Array<String>, Map<String, Any>) -> Unit)? by presenterGroup

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        uiScope.launch {
            // Stops without collecting when the group is not a DataFlowProvider.
            val bronzeFlow = (presenterGroup as? DataFlowProvider)?.getBronzeFlow(componentName) ?: return@launch
            bronzeFlow.collect {
                when {
                    it == null -> Unit
                    it.data == null -> Unit
                    it.template == null -> Unit
                    // Only items with the mystery box template are parsed; items with no data, no
                    // template or another template are ignored.
                    TextUtils.equals(it.template?.name, "mystery_box_template") -> {
                        val model = GsonUtil.fromJson<KFServiceMysteryBoxModel>(it.data, KFServiceMysteryBoxModel::class.java)
                        handleMysteryBox?.invoke(model)
                    }
                }
            }
        }
        presenterGroup.registerMethod("refreshMysteryBoxNGComp", {
            when {
                // Refreshing is skipped while the fragment is being removed or has no view.
                // Otherwise it requests data for this component alone.
                componentParams.fragment?.isRemoving == true -> Unit
                componentParams.fragment?.view == null -> Unit
                else -> {
                    requestBronzeDoor?.invoke(arrayOf(componentName), emptyMap())
                }
            }
        }, "KFServiceNGCommunicatePresenter")
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        presenterGroup.removeMethod("refreshMysteryBoxNGComp")
    }
}
