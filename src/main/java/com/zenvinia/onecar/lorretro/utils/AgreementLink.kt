/*
 * Pairs a display title with the URL it links to.
 */
package com.zenvinia.onecar.lorretro.utils

data class AgreementLink(val title: String, val url: String)
