/*
 * Registers the "webx" provider for IWebxLaunchService. It hands every scheme switch to
 * WebxUtils.launch and reports GO_BACK_HOME_LINK as the home page scheme.
 */
package com.zenvinia.sdk.util.webx

import com.didi.sdk.app.scheme.IWebxLaunchService
import com.didichuxing.foundation.spi.annotation.ServiceProvider

const val GO_BACK_HOME_LINK = "kfhxztravel://king_flower/home"

@ServiceProvider(alias = "webx", value = [IWebxLaunchService::class])
class WebxLaunchService : IWebxLaunchService {

    override fun switchScheme(url: String, iResult: IWebxLaunchService.IResult) {
        WebxUtils.launch(url, iResult)
    }

    override fun getHomePageScheme(): String {
        return GO_BACK_HOME_LINK
    }

}
