/*
 * Maps the app version link to AbsRouterProcessor; the class body is empty.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page.setting

import com.didi.drouter.annotation.Router
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor

@Router(scheme = "kfhxztravel", host = "router", path = "/page/appversion")
class PageAppVersion : AbsRouterProcessor() {

}
