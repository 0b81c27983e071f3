/*
 * Assigns each settings row layout kind a fixed integer code.
 */
package com.zenvinia.sdk.sidebar.setup

enum class SettingItemViewType(val type: Int) {
    NORMAL(0),
    SWITCH_V1(1),
}
