/*
 * Callback for card rendering: success delivers the rendered view, failure carries no details.
 */
package com.lorretro.libdynamic.casper.render

import android.view.View

interface CasperRenderCallback {
    fun onSucceed(view: View)
    fun onFail()
}
