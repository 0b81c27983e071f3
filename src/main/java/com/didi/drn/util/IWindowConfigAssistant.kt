/*
 * Keyboard window assistance contract: assist, detach and a state query, plus version constants
 * and their argument key.
 */
package com.didi.drn.util

interface IWindowConfigAssistant {

    companion object {
        const val KEYBOARD_CONFIG_VERSION_V1 = 1
        const val KEYBOARD_CONFIG_VERSION_V2 = 2
        const val KEYBOARD_CONFIG_VERSION_ARG = "keyboard_config_version_arg"
    }

    fun assist()

    fun detach()

    fun getAssistState(): Boolean
}
