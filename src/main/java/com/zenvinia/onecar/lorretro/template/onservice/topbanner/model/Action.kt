/*
 * Names three banner actions, each carrying a fixed integer code.
 */
package com.zenvinia.onecar.lorretro.template.onservice.topbanner.model

enum class Action(val action: Int) {
    NONE(0),
    NOTIFY(1),
    CLOSE(2)
}
