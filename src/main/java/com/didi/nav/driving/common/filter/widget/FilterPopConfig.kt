/*
 * Holds the popup style that FilterComponent.initStyle reads; the default is normal.
 */
package com.didi.nav.driving.common.filter.widget

object FilterPopConfig {

    var popStyle: String = "normal"
}
