/*
 * Handles the deep link declared in @Router by publishing "event_booking_diversion", which
 * MenuTabPresenter turns into selecting the "book" tab. It then posts "event_xpanel_to_first".
 */
package com.zenvinia.onecar.lorretro.component.menutab

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.drouter.annotation.Router
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor

@Router(scheme = "kfhxztravel", host = "king_flower", path = "/home/switch_book_tab")
class MenuTabSchemeProcessor : AbsSchemeProcessor() {

    override fun handleScheme(context: Context, intent: Intent?, uri: Uri?) {
        // 切换到"预约"tab
        BaseEventPublisher.getInstance().publish(
            "event_booking_diversion"
        )
        BaseEventPublisher.getInstance().post("event_xpanel_to_first")
    }

}
