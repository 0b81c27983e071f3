/*
 * Handles the routed scheme link for this host and path: it reads the newuser flag and publishes
 * the route-to-sug event carrying it, without opening any page itself.
 */
package com.zenvinia.onecar.lorretro.component.formaddress

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.didi.drouter.annotation.Router
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor

@Router(scheme = "kfhxztravel", host = "king_flower", path = "/home/sug_end")
class SchemeToSugProcessor : AbsRouterProcessor() {

    override fun openPage(context: Context, intent: Intent?, uri: Uri?) {

        // Only the exact value "1" counts, so a null uri or a missing parameter gives false.
        val isNewUser = uri?.getQueryParameter("newuser") == "1"
        BaseEventPublisher.getPublisher().publish("event_route_to_sug_end", RouteSugParams(isNewUser))
    }
}
