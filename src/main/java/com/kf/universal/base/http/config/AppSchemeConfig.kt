/*
 * Holds the URI scheme prefix for pay links.
 */
package com.kf.universal.base.http.config

/**
 * uri define
 */
object AppSchemeConfig {

    const val unionPayScheme = "kfhxztravel://pay/"
}
