/*
 * A function object that takes a login result and, when it is true, opens the model's link through
 * the template's openLink, using the icon view's context; a false result does nothing.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.home

import android.widget.ImageView
import com.zenvinia.onecar.lorretro.component.homeleftcommon.model.KFHomeLeftCommonModel

internal class LoginResultCallback(
    private val template: KFHomeLeftCommonTemplate,
    private val model: KFHomeLeftCommonModel,
    private val view: ImageView
): (Boolean) -> Unit{

    override fun invoke(loggedIn: Boolean) {
        if (loggedIn) {
            val link = model.link
            template.openLink(view.context, link)
        }
    }

}
