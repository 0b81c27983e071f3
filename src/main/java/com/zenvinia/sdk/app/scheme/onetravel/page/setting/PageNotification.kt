/*
 * Maps the notification link to AbsRouterProcessor with no overrides.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page.setting

import com.didi.drouter.annotation.Router
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor

@Router(scheme = "kfhxztravel", host = "king_flower", path = "/notification")
class PageNotification : AbsRouterProcessor()
