/*
 * Connects service-bubble calls to an on-trip map scene controller. The controller stored by
 * setServiceBubbleMapScene is the target of every later call, and those calls do nothing while it
 * is still null. setCarMakerBubbleView registers an info-window provider for the car marker; the
 * provider supplies the given view and passes marker clicks to the listener along with that view.
 */
package com.lorretro.sfcar.common.map.mapscene.inservice

import android.view.View
import com.didi.common.map.model.Marker
import com.didi.map.flow.scene.sfcar.controller.ISFCarOnTripSceneController
import com.didi.map.flow.scene.sfcar.controller.MarkerType
import com.didi.map.flow.scene.sfcar.provider.IInfoWindowProvider
import com.lorretro.sfcar.common.map.listener.IKFSFCServiceBubble
import com.lorretro.sfcar.common.util.KFSFCLogUtil

class KFSFCInServiceBubbleModular : IKFSFCServiceBubble {

    var onTripScene: ISFCarOnTripSceneController? = null

    override fun setServiceBubbleMapScene(onTripScene: ISFCarOnTripSceneController) {
        this.onTripScene = onTripScene
    }

    override fun setCarMakerBubbleView(view: View?, listener: View.OnClickListener?) {
        KFSFCLogUtil.i("QUServiceBubblePresenter $onTripScene setCarMakerBubbleView")
        onTripScene?.setInfoWindowViewProvider(object : IInfoWindowProvider {
            override fun onProvideInfoWindowClick(marker: Marker?) {
                listener?.onClick(view)
            }

            // eta and eda are ignored, and the same view instance is returned on each call,
            // including null when none was given.
            override fun onProvideInfoWindowView(eta: Int, eda: Int) = view
        }, MarkerType.CAR_MARKER)
    }

    override fun hideStartInfoWindow() {
        onTripScene?.hideInfoWindow(MarkerType.START_MARKER)
    }

    override fun hideCarInfoWindow() {
        onTripScene?.hideInfoWindow(MarkerType.CAR_MARKER)
    }
}
