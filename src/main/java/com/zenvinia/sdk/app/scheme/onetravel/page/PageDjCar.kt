package com.zenvinia.sdk.app.scheme.onetravel.page

import android.net.Uri
import com.didi.drouter.annotation.Router
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor

@Router(scheme = "kfhxztravel", host = "dj", path = ".*")
class PageDjCar : AbsRouterProcessor() {

    /**
     * Answers false for every uri.
     */
    override fun isStarMainActivity(uri: Uri): Boolean {
        return false
    }
}
