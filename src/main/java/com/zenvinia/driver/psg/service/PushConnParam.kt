/*
 * Holds the push connection settings that DriverConnService reads from a serializable intent
 * extra.
 */
package com.zenvinia.driver.psg.service

import java.io.Serializable

data class PushConnParam(
        val phone: String?,
        val token: String?,
        val pushUrl: String?,
        val pushPort: Int?,
        val role: Int,
        val lat: Double,
        val lng: Double
): Serializable
