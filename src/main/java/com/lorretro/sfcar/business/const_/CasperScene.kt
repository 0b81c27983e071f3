/*
 * Enumerates Casper scenes by string name; only HOME, named "home", exists.
 */
package com.lorretro.sfcar.business.const_

enum class CasperScene(val sceneName: String) {
    HOME("home")
}
