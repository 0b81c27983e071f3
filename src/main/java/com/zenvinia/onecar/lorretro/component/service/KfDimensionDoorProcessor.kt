/*
 * Handles a routed deep link that carries a terminus query parameter. If a departure address is
 * already known, it publishes an event to route to the destination suggestion. Otherwise it parks
 * the value in DimensionDoorData for up to 20 seconds.
 */
package com.zenvinia.onecar.lorretro.component.service

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.drouter.annotation.Router
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.lorretro.component.formaddress.RouteSugParams
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor

@Router(path = "/home/dimension_door", scheme = "kfhxztravel", host = "king_flower")
class KfDimensionDoorProcessor : AbsRouterProcessor() {



    override fun startPage(context: Context, intent: Intent?, uri: Uri) {
        val terminus = uri.getQueryParameter("terminus")
        terminus?.let {
            if(FormStore.getInstance().departAddress != null){
                BaseEventPublisher.getPublisher().publish("event_route_to_sug_end",
                    RouteSugParams(false, it))
            }else{
                // The set must come before the delayed clear so that the clear captures this
                // value's version.
                DimensionDoorData.setTerminus(it)
                DimensionDoorData.delayClearTerminus()
            }
        }

    }



}
