package com.lorretro.pubmodule.bird.position

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.didi.bird.base.QUDependency
import com.didi.bird.base.QUInteractable
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUPresentable
import com.didi.bird.base.QUPresentableListener
import com.didi.bird.base.QURoutable
import com.lorretro.pubmodule.bird.position.view.KFPositionView
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.getContext
import com.zenvinia.sdk.app.activitydelegate.location.LocationSystemSwitchManager
import com.zenvinia.sdk.util.ActivityCompatUtils

/**
 * Part of the position-card stand-in: owns the card view, passes its address taps to the listener
 * and gives the card to the panel.
 */
class KFPositionInteractor(
    listener: KFPositionListener?,
    dependency: QUDependency?
) : QUInteractor<QUPresentable<QUPresentableListener>, QURoutable, KFPositionListener, QUDependency>(
    listener, null, dependency
), QUInteractable {

    private val positionView: KFPositionView by lazy {
        KFPositionView(getContext()).apply {
            setFromViewClick { this@KFPositionInteractor.listener?.clickStartAddress() }
            setToViewClick { this@KFPositionInteractor.listener?.clickEndAddress() }
            // The location button asks for the location permission when it is missing, as the SFC home's does.
            setPositionClick {
                (context as? FragmentActivity)?.let {
                    if (!LocationSystemSwitchManager.hasLocationPermission(it)) {
                        ActivityCompatUtils.showDialog(it, arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"))
                    }
                }
            }
        }
    }

    private val itemModel: PanelItemModel by lazy {
        PanelItemModel(ITEM_ID, view = positionView).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    fun achieveItemModel(): PanelItemModel = itemModel

    fun updateFromViewWithModel(address: String?, isRealAddressInfo: Boolean?, secondJsonStr: String?) {
        positionView.setStartAddress(address ?: "", isRealAddressInfo, secondJsonStr)
    }

    fun updateToViewWithModel(address: String?) {
        positionView.setToAddress(address)
    }

    companion object {
        const val ITEM_ID = "KFPubHomePosition"
    }
}
