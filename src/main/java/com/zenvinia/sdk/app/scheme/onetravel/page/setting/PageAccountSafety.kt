/*
 * Maps the account safety link to AbsRouterProcessor with no overrides.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page.setting

import com.didi.drouter.annotation.Router
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor

@Router(scheme = "kfhxztravel", host = "king_flower", path = "/account_safety")
class PageAccountSafety : AbsRouterProcessor()
