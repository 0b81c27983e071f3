/*
 * Decides whether window insets should be forced by reading a keyboard config version from a
 * fragment's arguments.
 */
package com.swmansion.rnscreens.utils

import androidx.fragment.app.Fragment

class DRNUtils {

    companion object {
        const val KEYBOARD_CONFIG_VERSION_ARG = "keyboard_config_version_arg"
        const val KEYBOARD_CONFIG_VERSION_V2 = 2


        fun forceSetWindowInsets(parentFragment: Fragment?): Boolean {
            val args = parentFragment?.arguments
            val version = if (parentFragment != null && args != null) {
                // getInt returns 0 for a missing key, so only an explicit 2 gives true; a null
                // fragment or null arguments also give false.
                args.getInt(KEYBOARD_CONFIG_VERSION_ARG)
            } else {
                null
            }

            return version == KEYBOARD_CONFIG_VERSION_V2
        }
    }
}
