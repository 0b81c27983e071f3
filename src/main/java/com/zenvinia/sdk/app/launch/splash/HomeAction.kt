/*
 * Names the kinds of deferred home-screen work. Each kind is a Runnable tagged with one Name.
 */
package com.zenvinia.sdk.app.launch.splash

abstract class HomeAction(val name : Name) : Runnable {
    enum class Name {
        ORDER_RECOVER,
        PRIVACY,
        RES_POP,
        PUSH_LOGOUT,
        HANDLER_101,
        APP_UPGRADE,
        LOCATION_PERMISSION
    }
}
